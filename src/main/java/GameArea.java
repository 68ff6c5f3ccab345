/**
 * The field of one world: a grid of cells read from the world's FIELDn line in cfg.dat. Rows are
 * ';'-separated strings of digits, one a cell: 0 empty, 1 plain, 2 fast, 3 ice, 4 double, 5 net,
 * 6 bomb, 7 teleport (see Lanes.hitCell).
 */
public final class GameArea {
    /**
     * spaceGrid[column][row] holds the cell's kind. A row is a lane, so spaceGrid.length is a
     * lane's length.
     */
    public static int[][] spaceGrid = new int[0][0];
    /**
     * Left x, top y, cell width, cell height, rows, columns in use (limits[5] - 1 is the last
     * slot of a lane).
     */
    public static int[] limits = { Lanes.LEFT, 32, 21, 10, 0, 0 };
    /** Cells not yet cleared. */
    public static int cellsLeft = 0;

    public static void load(String field) {
        String[] rows = Settings.split(field, ';');
        int[][] grid = new int[rows[0].length()][rows.length];
        int count = 0;
        for (int r = 0; r < rows.length; r++) {
            for (int c = 0; c < grid.length; c++) {
                grid[c][r] = rows[r].charAt(c) - '0';
                if (grid[c][r] != 0) {
                    count++;
                }
            }
        }
        spaceGrid = grid;
        cellsLeft = count;
        limits[2] = (Lanes.RIGHT - Lanes.LEFT) / grid.length;
        limits[4] = rows.length;
        limits[5] = grid.length;
    }

    /** The column under x, or -1 outside the field. */
    public static int column(int x) {
        return x < limits[0] || x >= limits[0] + limits[2] * limits[5] ? -1 : (x - limits[0]) / limits[2];
    }

    /** The row under y, or -1 outside the field. */
    public static int row(int y) {
        return y < limits[1] || y >= limits[1] + limits[3] * limits[4] ? -1 : (y - limits[1]) / limits[3];
    }
}
