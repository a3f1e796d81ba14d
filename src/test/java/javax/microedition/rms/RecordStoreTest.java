/*
 * Uses the MIDP RecordStore port, backed by the app context. Opening a store that does not exist
 * without create must throw. The test then adds and overwrites records, closes the store, and
 * reopens it to read the records back.
 */
package javax.microedition.rms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.android.Util.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import javax.microedition.MidpTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(MidpTestRunner.class)
public class RecordStoreTest {

	@Test
	public void missingStoreThrowsAndRecordsSurviveReopening() throws RecordStoreException {
		Util.context = RuntimeEnvironment.getApplication();
		try {
			RecordStore.openRecordStore("WKZ2", false);
			fail("a missing store opened without create");
		} catch (RecordStoreException expected) {
		}
		RecordStore store = RecordStore.openRecordStore("WKZ2", true);
		// addRecord stores only length bytes from offset, so {9, 1, 2} with offset 1 and length 2
		// stores {1, 2}. Ids start at 1 and go up by one.
		assertEquals(1, store.addRecord(new byte[] {9, 1, 2}, 1, 2));
		assertEquals(2, store.addRecord(new byte[] {3}, 0, 1));
		// Record 2's single byte is replaced by two, so setRecord can change a record's length.
		store.setRecord(2, new byte[] {7, 8}, 0, 2);
		store.closeRecordStore();

		RecordStore reopened = RecordStore.openRecordStore("WKZ2", false);
		assertArrayEquals(new byte[] {1, 2}, reopened.getRecord(1));
		assertArrayEquals(new byte[] {7, 8}, reopened.getRecord(2));
	}
}
