/*
 * Tests the AStar path finder on small byte tile maps. setMap supplies the grid with its width and
 * height, and getPath takes a start and a goal in pixels. getPath returns the route as {column,
 * row} tile pairs, or null when there is no route. The pixel values used here land on the tiles
 * named in the comments, for example 2 * 24 + 12 for column 2.
 */
package tool;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.microedition.MidpTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(MidpTestRunner.class)
public class AStarTest {

	private static final byte X = 0x0F;

	@Test
	public void pathGoesAroundAWallAndIsNullWhenTheGoalIsWalledIn() {
		byte[][] map = {
			{ 0, 0, 0, 0, 0 },
			{ 0, X, X, X, 0 },
			{ 0, X, 0, X, 0 },
			{ 0, X, X, X, 0 },
			{ 0, 0, 0, 0, 0 } };
		AStar astar = new AStar();
		astar.setMap(map, 5, 5);

		// from tile (2,0) to tile (2,4): the wall row 1..3 forces a detour by column 0 or 4
		int[][] path = astar.getPath(2 * 24 + 12, 0 * 24 + 18, 2 * 24 + 12, 4 * 24 + 18);
		assertArrayEquals(new int[] { 2, 0 }, path[0]);
		assertArrayEquals(new int[] { 2, 4 }, path[path.length - 1]);
		// Either detour is nine tiles, for example
		// (2,0),(1,0),(0,0),(0,1),(0,2),(0,3),(0,4),(1,4),(2,4), so this length holds whichever
		// side the path takes.
		assertEquals(9, path.length);
		for (int i = 0; i < path.length; i++) {
			assertEquals(0, map[path[i][1]][path[i][0]]);
			if (i > 0) {
				// Neighbouring path tiles differ by exactly one column or one row, so the path
				// never moves diagonally or skips a tile.
				assertEquals(1, Math.abs(path[i][0] - path[i - 1][0]) + Math.abs(path[i][1] - path[i - 1][1]));
			}
		}
		// tile (2,2) is open but walled in on every side
		assertNull(astar.getPath(2 * 24, 0, 2 * 24, 2 * 24));
	}

	@Test
	public void aOneSidedWallLetsThePathInOnlyThroughItsOpenSides() {
		// the goal's top side is closed (1): coming down from above is refused, so the path steps
		// aside and enters from the left
		byte[][] map = {
			{ 0, 0, 0 },
			{ 0, 1, 0 },
			{ 0, 0, 0 } };
		AStar astar = new AStar();
		astar.setMap(map, 3, 3);
		// The start is tile (1,0) and the goal is (1,1). The shortest allowed route is four tiles,
		// such as (1,0),(0,0),(0,1),(1,1), so its third tile is in row 1 whichever side it goes
		// round.
		int[][] path = astar.getPath(24 + 12, 12, 24 + 12, 24 + 12);
		assertEquals(4, path.length);
		assertEquals(1, path[2][1]);
		// With a null map, getPath returns null.
		astar.setMap(null, 640, 360);
		assertNull(astar.getPath(0, 0, 24, 24));
	}
}
