/*
 * Shows the 6x6 grid, moves a cursor with direction keys, takes digits from number keys and asks
 * the midlet to solve. Each position has a Tile holding its value, colours and whether its text
 * shows, and paint draws only from the tiles and the cursor fields. Commands cycle Solve, Show
 * All, New: a successful Solve writes the solution into the tiles and turns editing off, so digit
 * keys stop working and FIRE reveals single cells. Show All reveals every cell, and New clears the
 * grid and turns editing back on.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class GameCanvas extends Canvas implements CommandListener {
    private Command exitCommand;
    private Command solveCommand;
    private Command showAllCommand;
    private Command newCommand;
    private SudokuAid6x6 app;
    private Tile[][] tiles;
    /**
     * Boxes are boxRows rows by boxColumns columns, so 6 with 2 and 3 gives six 2-by-3 boxes.
     */
    private int size = 6;
    private int boxRows = 2;
    private int boxColumns = 3;
    private int height;
    private int width;
    private int side;
    private int originY = 0;
    private int originX = 0;
    private int cellSize;
    private int gap;
    private int cursorCol = 0;
    private int cursorRow = 0;
    /**
     * True while the grid takes input; cleared by a successful Solve and set again by New.
     */
    private boolean editing = true;

    public final int getSize() {
        return size;
    }

    public final int getBoxRows() {
        return boxRows;
    }

    public final int getBoxColumns() {
        return boxColumns;
    }

    public GameCanvas(SudokuAid6x6 midlet) {
        app = midlet;
        height = getHeight();
        width = getWidth();
        // The grid is a square sized by the shorter screen side and centred both ways; on a 176 by
        // 208 screen cellSize is 176/6 = 29, the grid 174 wide, originX 1 and originY (208-174)/2
        // = 17.
        side = (height >= width) ? width : height;
        cellSize = side / size;
        // A cellSize below 10 gives a gap of 0, and the cursor frame then does not show.
        gap = cellSize / 10; // width of the red cursor frame
        originY = (height - cellSize * size) / 2;
        originX = (width - cellSize * size) / 2;
        tiles = new Tile[size][size];
        int r, c;
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++) {
                tiles[r][c] = new Tile(r, c);
            }
        }
        // Only Solve and Exit are added now; Show All and New are swapped in by commandAction as
        // the grid moves through its stages.
        solveCommand = new Command("Solve", Command.SCREEN, 1);
        this.addCommand(solveCommand);
        showAllCommand = new Command("Show All", Command.SCREEN, 1);
        newCommand = new Command("New", Command.SCREEN, 1);
        exitCommand = new Command("Exit", Command.EXIT, 2);
        this.addCommand(exitCommand);
        this.setCommandListener(this);
    }

    protected final void paint(Graphics g) {
        int r, c;
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(Palette.WHITE.getRgb());
        g.fillRect(0, 0, width, height); // erase previous painting
        g.setColor(Palette.BLACK.getRgb());
        // Filling the whole grid black and each tile one pixel smaller on every side leaves
        // two-pixel black lines between cells.
        g.fillRect(originX, originY, cellSize * size, cellSize * size);
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++){
                g.setColor(tiles[r][c].getBackground());
                g.fillRect(originX + 1 + c * cellSize, originY + 1 + r * cellSize,
                        cellSize - 2, cellSize - 2);
                g.setColor(tiles[r][c].getTextColor());
                // Text is centred horizontally with its bottom at 9/10 of the cell; for cellSize
                // 29 in row 0 column 0 that is x originX+14 and y originY+26.
                g.drawString(tiles[r][c].getText(), originX + c * cellSize + cellSize / 2,
                        originY + r * cellSize + cellSize * 9 / 10,
                        Graphics.BOTTOM | Graphics.HCENTER);
            }
        }
        g.setColor(Palette.RED.getRgb()); // draw cursor
        // The cursor cell is filled red, then refilled with its own background inset by gap,
        // leaving a red frame gap pixels wide, and its text is drawn again on top.
        g.fillRect(originX + 1 + cursorCol * cellSize,
                originY + 1 + cursorRow * cellSize, cellSize - 2, cellSize - 2);
        // Red frame around cursor
        g.setColor(tiles[cursorRow][cursorCol].getBackground()); // fill with cell background color
        g.fillRect(originX + 1 + gap + cursorCol * cellSize,
                originY + 1 + gap + cursorRow * cellSize, cellSize - 2 - 2 * gap, cellSize - 2 - 2 * gap);
        g.setColor(tiles[cursorRow][cursorCol].getTextColor());
        g.drawString(tiles[cursorRow][cursorCol].getText(), originX + cursorCol * cellSize + cellSize / 2,
                originY + cursorRow * cellSize + cellSize * 9 / 10,
                Graphics.BOTTOM | Graphics.HCENTER);
    }

// handle specified commands
    public final void commandAction(Command c, Displayable s) {
        if (c == exitCommand) {
            app.quit(); // user wants to exit
        } else if (c == solveCommand) {
            // On success the midlet has already written the solution into the tiles before this
            // returns.
            boolean solved = app.solve(this.getValues());
            if (solved) {
                // Leaving edit mode stops digit keys and lets FIRE reveal cells.
                editing = false;
                this.removeCommand(solveCommand);
                this.addCommand(showAllCommand);
            } else {
                // compose and show alert on the canvas
                this.showNoSolution();
            }
        } else if (c == showAllCommand) {
            this.removeCommand(showAllCommand);
            this.addCommand(newCommand); // reset and edit new task
            this.showAll();
        } else if (c == newCommand) {
            this.removeCommand(newCommand);
            this.addCommand(solveCommand); // ready to solve new task
            editing = true;
            this.resetGrid();
        }
    }

    protected final void keyPressed(int keyCode) {
        // Negative key codes go through getGameAction for cursor movement and FIRE; the others are
        // matched against the number keys.
        if (keyCode < 0) {
            switch (getGameAction(keyCode)) {
                case Canvas.UP:
                    --cursorRow;
                    // Adding size before the remainder keeps the index in range, since Java's %
                    // keeps the sign of the left side: row 0 going up gives (-1+6)%6 = 5.
                    cursorRow = (cursorRow + size) % size;
                    break;
                case Canvas.RIGHT:
                    ++cursorCol;
                    cursorCol %= size;
                    break;
                case Canvas.DOWN:
                    ++cursorRow;
                    cursorRow %= size;
                    break;
                case Canvas.LEFT:
                    --cursorCol;
                    cursorCol = (cursorCol + size) % size;
                    break;
                case Canvas.FIRE:
                    if (!editing) {
                        tiles[cursorRow][cursorCol].setRevealed(true);
                    }
                    break;
                default:
                    break;
            } // end inner switch
        } else { // keyCode >= 0
            if (editing) {
                switch (keyCode) {
                    case Canvas.KEY_NUM1:
                        // setConflict(true) colours the entered digit red and makes it visible,
                        // while solved values written later keep blue text and stay hidden.
                        tiles[cursorRow][cursorCol].setValue(1);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM2:
                        tiles[cursorRow][cursorCol].setValue(2);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM3:
                        tiles[cursorRow][cursorCol].setValue(3);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM4:
                        tiles[cursorRow][cursorCol].setValue(4);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM5:
                        tiles[cursorRow][cursorCol].setValue(5);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM6:
                        tiles[cursorRow][cursorCol].setValue(6);
                        tiles[cursorRow][cursorCol].setConflict(true);
                        break;
                    case Canvas.KEY_NUM0:
                        // 0 stores -1, the empty marker the solver reads, and hides the cell with
                        // blue text again.
                        tiles[cursorRow][cursorCol].setValue(-1);
                        tiles[cursorRow][cursorCol].setConflict(false);
                        break;
                    default:
                        break;
                } // end inner switch
            } // end if (in edit mode)
        } // end else (keyCode>=0)
        // Every key repaints, even one that changed nothing.
        this.repaint();
    } // end of keyPressed event handler

    /**
     * Returns a new array of the tile values, -1 for empty cells.
     */
    private int[][] getValues() {
        int[][] values = new int[size][size];
        int r, c;
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++) {
                values[r][c] = tiles[r][c].getValue();
            }
        }
        return values;
    }

    /**
     * Overwrites each tile value without changing colour or visibility, so solved cells show only
     * once revealed.
     */
    final void setValues(int[][] values) {
        int r, c;
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++) {
                tiles[r][c].setValue(values[r][c]);
            }
        }
    }

    private void showAll() {
        int r, c;
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++) {
                tiles[r][c].setRevealed(true);
            }
        }
        this.repaint();
    }

    /**
     * Giving this canvas as the next displayable returns to the grid, still in edit mode, once the
     * alert is dismissed.
     */
    private void showNoSolution() {
        final String msgInfo = "There is no solution for this Sudoku task ";
        final Alert alert = new Alert("Info", msgInfo, null, AlertType.INFO);
        alert.setTimeout(Alert.FOREVER); // stays until dismissed by the user
        app.getDisplay().setCurrent(alert, this);
    }

    /**
     * Clears values and hides every tile, so revealed solution digits disappear; the cursor stays
     * where it was.
     */
    private void resetGrid() {
        int r, c;
        for (r = 0; r < size; r++) {
            for (c = 0; c < size; c++){
                tiles[r][c].setValue(-1);
                tiles[r][c].setConflict(false);
            }
        }
        this.repaint();
    }
}
