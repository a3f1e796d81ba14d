/*
 * Emulates MIDP record stores with one file per store, named store name + ".rms" in the app's
 * files directory. The file holds a record count, then each record as a length and its bytes,
 * written as DataOutputStream ints. openRecordStore loads every record into memory, and each add
 * or set rewrites the whole file. Every open returns a separate in-memory copy, so two opens of
 * one store do not see each other's changes.
 */
package javax.microedition.rms;

import com.android.Util.Util;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A record store is one file in the app's files directory; each change is written at once.
 * Record ids start at 1.
 */
public class RecordStore {

	private final File file;
	private final ArrayList<byte[]> records = new ArrayList<byte[]>();

	private RecordStore(File file) {
		this.file = file;
	}

	public static RecordStore openRecordStore(String recordStoreName, boolean createIfNecessary)
			throws RecordStoreException {
		RecordStore store = new RecordStore(new File(Util.context.getFilesDir(), recordStoreName + ".rms"));
		if (!store.file.exists()) {
			if (!createIfNecessary) {
				throw new RecordStoreException("no record store " + recordStoreName);
			}
			// A new store is written at once as a file holding count 0, so a later open without
			// createIfNecessary finds it.
			store.save();
			return store;
		}
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(store.file));
			// Reads exactly the count that save wrote; a truncated file raises EOFException, which
			// is reported as RecordStoreException.
			for (int n = in.readInt(); n > 0; n--) {
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				store.records.add(data);
			}
			in.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
		return store;
	}

	public int addRecord(byte[] data, int offset, int numBytes) throws RecordStoreException {
		records.add(copy(data, offset, numBytes));
		save();
		// Records are never removed, so the new id equals the list size: the first add returns 1
		// and the third returns 3.
		return records.size();
	}

	public byte[] getRecord(int recordId) throws RecordStoreException {
		byte[] data = records.get(index(recordId));
		// Returns a copy, so changing the array does not change the store.
		return copy(data, 0, data.length);
	}

	public void setRecord(int recordId, byte[] newData, int offset, int numBytes)
			throws RecordStoreException {
		records.set(index(recordId), copy(newData, offset, numBytes));
		save();
	}

	/** Every change is already on disk */
	public void closeRecordStore() throws RecordStoreException {
	}

	private int index(int recordId) throws RecordStoreException {
		if (recordId < 1 || recordId > records.size()) {
			throw new RecordStoreException("invalid record id " + recordId);
		}
		// Ids 1..size map to the list indices 0..size-1; id 1, for example, is index 0.
		return recordId - 1;
	}

	private static byte[] copy(byte[] data, int offset, int numBytes) {
		byte[] result = new byte[numBytes];
		// offset and numBytes must lie inside data, or arraycopy throws.
		System.arraycopy(data, offset, result, 0, numBytes);
		return result;
	}

	private void save() throws RecordStoreException {
		try {
			// Opening without append truncates the file, so each save replaces the old contents.
			DataOutputStream out = new DataOutputStream(new FileOutputStream(file));
			out.writeInt(records.size());
			for (byte[] data : records) {
				out.writeInt(data.length);
				out.write(data);
			}
			out.close();
		} catch (IOException e) {
			throw new RecordStoreException(e.toString());
		}
	}
}
