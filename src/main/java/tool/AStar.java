/*
 * Finds a four-way tile path by A* search. setMap must run first. getPath turns pixel points into
 * tiles, allocates node and closed rows only when they are reached, and expands the open node of
 * lowest f until the goal tile comes off the list. Each step costs one and the estimate is the
 * Manhattan distance, so a returned path has the fewest steps.
 */
package tool;

/**
 * Tile paths on a collision map indexed [row][col]: 0 is free, 0x0F solid, and the bits 1, 2, 4, 8
 * close a cell's top, bottom, left and right side. Steps go to the four neighbours only.
 */
public class AStar {
	/** Pixel size of a tile (GameCity.s_tileBits) */
	private static final int TILE = 24;

	private byte[][] map;
	private int w, h;

	public void setMap(byte[][] map, int w, int h) {
		this.map = map;
		this.w = w;
		this.h = h;
	}

	/** The cell's value; outside the map (or with no map) every side is closed */
	private int cell(int col, int row) {
		if (map == null || row < 0 || row >= h || row >= map.length || col < 0 || col >= w
				|| map[row] == null || col >= map[row].length) {
			return -1;
		}
		return map[row][col];
	}

	/**
	 * The tiles {col, row} from the start point's tile to the goal point's tile (both in world
	 * pixels), or null when the goal cannot be reached.
	 */
	public int[][] getPath(int x, int z, int px, int py) {
		// floorDiv keeps negative pixels in negative tiles: x -5 gives tile -1, which is outside
		// the map, so getPath returns null.
		int sc = Math.floorDiv(x, TILE), sr = Math.floorDiv(z, TILE);
		int gc = Math.floorDiv(px, TILE), gr = Math.floorDiv(py, TILE);
		if (cell(sc, sr) == -1 || cell(gc, gr) == -1) {
			return null;
		}
		// side bits a step must find open in the cell it enters: moving up enters through the bottom
		int[][] steps = { { 0, -1, 2 }, { 0, 1, 1 }, { -1, 0, 8 }, { 1, 0, 4 } };
		MGE_Node[][] nodes = new MGE_Node[map.length][];
		boolean[][] closed = new boolean[map.length][];
		Vector open = new Vector();
		MGE_Node start = new MGE_Node();
		start.col = sc;
		start.row = sr;
		start.h = Math.abs(gc - sc) + Math.abs(gr - sr);
		start.f = start.h;
		open.addElement(start);
		while (open.length > 0) {
			MGE_Node n = (MGE_Node) open.elementAt(0);
			// The whole open list is scanned; on equal f the earliest added node wins.
			for (int i = 1; i < open.length; i++) {
				MGE_Node o = (MGE_Node) open.elementAt(i);
				if (o.f < n.f) {
					n = o;
				}
			}
			open.removeElement(n);
			if (n.col == gc && n.row == gr) {
				// The chain is counted first, then filled from the end so the start tile comes
				// first; a start equal to the goal gives one tile.
				int len = 0;
				for (MGE_Node p = n; p != null; p = p.parent) {
					len++;
				}
				int[][] path = new int[len][];
				for (MGE_Node p = n; p != null; p = p.parent) {
					path[--len] = new int[] { p.col, p.row };
				}
				return path;
			}
			row(closed, n.row)[n.col] = true;
			for (int i = 0; i < steps.length; i++) {
				int c = n.col + steps[i][0], r = n.row + steps[i][1];
				int v = cell(c, r);
				// The bit test runs first, so closed[r] is never read for a row outside the map.
				if ((v & steps[i][2]) != 0 || closed[r] != null && closed[r][c]) {
					continue;
				}
				if (nodes[r] == null) {
					nodes[r] = new MGE_Node[map[r].length];
				}
				MGE_Node m = nodes[r][c];
				if (m == null) {
					m = new MGE_Node();
					m.col = c;
					m.row = r;
					m.h = Math.abs(gc - c) + Math.abs(gr - r);
					m.g = n.g + 1;
					nodes[r][c] = m;
				} else if (n.g + 1 < m.g) {
					m.g = n.g + 1;
				} else {
					continue;
				}
				m.parent = n;
				m.f = m.g + m.h;
				if (open.indexOf(m) < 0) {
					open.addElement(m);
				}
			}
		}
		// The open list ran out without reaching the goal.
		return null;
	}

	private boolean[] row(boolean[][] closed, int r) {
		if (closed[r] == null) {
			closed[r] = new boolean[map[r].length];
		}
		return closed[r];
	}
}
