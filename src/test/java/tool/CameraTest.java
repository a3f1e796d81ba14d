/*
 * Tests that Camera clamps its position so the view set by setCameraSize stays inside the world
 * set by setWorld. It also tests that getX shifts a world x by the camera's position.
 */
package tool;

import static org.junit.Assert.assertEquals;

import javax.microedition.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class CameraTest {

	@Test
	public void positionIsClampedToTheWorld() {
		Camera c = new Camera();
		c.setCameraSize(640, 360);
		c.setWorld(0, 0, 960, 480);
		c.setCameraPosition(500, -30);
		// 500 is clamped to 960 - 640 = 320, and -30 is clamped up to 0. Y can reach at most 480 -
		// 360 = 120.
		assertEquals(320, c.CameraX);
		assertEquals(0, c.CameraY);
		c.setCameraPosition(100, 200);
		assertEquals(100, c.CameraX);
		assertEquals(120, c.CameraY);
		// World x 0 is drawn at 0 - 100 = -100.
		assertEquals(-100, c.getX(0));

		// a world narrower than the view, centred at x -80, keeps the view at its left edge
		c.setWorld(-80, 0, 640, 360);
		c.setCameraPosition(0, 0);
		// This world and the view are both 640 wide, so -80 is the only allowed CameraX and 0 is
		// moved back to it.
		assertEquals(-80, c.CameraX);
	}
}
