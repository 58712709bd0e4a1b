/*
 * Tests the 6x6 Sudoku MIDlet by launching it in MicroEmulator's headless host and driving it
 * through soft-key commands, key presses and painted pixels. Before each test, start launches a
 * fresh MIDlet and waits until it shows a screen. The press, key and move helpers inject input and
 * then call settle, which blocks until the host's event queue has run, so each assertion sees the
 * screen that results from the input. The type helper enters a whole grid cell by cell, pixels
 * renders the canvas and counts one colour inside one cell, and assertValid checks a solved grid
 * with bitmasks.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import org.junit.Before;
import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.device.ui.CommandUI;

/**
 * Runs the MIDlet in MicroEmulator's headless host and drives it as the phone does: soft-key
 * commands, key codes, and what the canvas paints.
 */
public class SudokuAid6x6Test {
    /**
     * Compared against the low 24 bits of each pixel; in these tests, digits typed into the grid
     * paint red and digits revealed from the solution paint blue.
     */
    private static final int RED = 0xFF0000;
    private static final int BLUE = 0x0000FF;
    /** Givens taken from a valid solution; '.' is an empty cell. */
    private static final String PUZZLE = "12...." + "...1.." + "..1..4" + "....3." + ".1...." + ".....2";

    /**
     * Reassigned by start for each test, so fields such as solver always belong to the current
     * run.
     */
    private SudokuAid6x6 app;
    private DisplayAccess display;

    @Before
    public void start() throws InterruptedException {
        // Records the previous test's MIDlet so the loop can tell when a new instance has replaced
        // it.
        Object before = MIDletBridge.getCurrentMIDlet();
        Headless.main(new String[] {"--appclassloader", "system", "SudokuAid6x6"});
        // Polls up to 200 times at 25 ms, about five seconds, until a different MIDlet is current
        // and has set a displayable; the loop gives up after that even if neither condition holds.
        for (int i = 0; i < 200 && !(MIDletBridge.getCurrentMIDlet() != before
                && MIDletBridge.getMIDletAccess().getDisplayAccess().getCurrent() != null); i++) {
            Thread.sleep(25);
        }
        app = (SudokuAid6x6) MIDletBridge.getCurrentMIDlet();
        display = MIDletBridge.getMIDletAccess().getDisplayAccess();
        // Flushes any setCurrent queued during startup so the first assertion sees the opening
        // screen.
        settle();
    }

    @Test
    public void startShowsOpeningScreen() {
        assertTrue(display.getCurrent() instanceof StartCanvas);
        assertEquals("[Start, Info]", labels());
    }

    @Test
    public void infoShowsHelpAndBackReturns() {
        Displayable opening = display.getCurrent();
        press("Info");
        assertEquals("Info", ((Form) display.getCurrent()).getTitle());
        press("Back");
        assertSame(opening, display.getCurrent());
    }

    @Test
    public void editEntersMovesWrapsAndClears() {
        press("Start");
        assertTrue(display.getCurrent() instanceof GameCanvas);
        assertEquals("[Solve, Exit]", labels());
        // The cursor starts at row 0, column 0; the LEFT and UP moves below land it on row 5,
        // column 5, which shows that it wraps in both directions.
        key(Canvas.KEY_NUM4);
        assertTrue(pixels(0, 0, RED) > 0);
        move(Canvas.LEFT);
        move(Canvas.UP);
        key(Canvas.KEY_NUM5);
        assertTrue(pixels(5, 5, RED) > 0);
        // The 0 key clears the cell, so neither colour remains in it.
        key(Canvas.KEY_NUM0);
        assertEquals(0, pixels(5, 5, RED) + pixels(5, 5, BLUE));
        // RIGHT and DOWN from row 5, column 5 wrap back to row 0, column 0, which still holds the
        // 4.
        move(Canvas.RIGHT);
        move(Canvas.DOWN);
        assertTrue(pixels(0, 0, RED) > 0);
    }

    @Test
    public void solveFillsValidGridKeepingGivens() {
        press("Start");
        type(PUZZLE);
        press("Solve");
        int[][] grid = app.solver.getSolution();
        assertValid(grid);
        // Index i maps to row i / 6 and column i % 6; for example, i = 9 is row 1, column 3.
        for (int i = 0; i < 36; i++) {
            char given = PUZZLE.charAt(i);
            if (given != '.') {
                assertEquals(given - '0', grid[i / 6][i % 6]);
            }
        }
        // The given typed at row 0, column 0 still paints red after solving.
        assertTrue(pixels(0, 0, RED) > 0);
        assertEquals("[Show All, Exit]", labels());
    }

    @Test
    public void clashingGivensGiveNoSolutionAndKeepEditing() {
        press("Start");
        type("5....5" + "......" + "......" + "......" + "......" + "......");
        assertNoSolution();
        assertEquals("[Solve, Exit]", labels());
        // The type helper leaves the cursor at row 0, column 0, so LEFT wraps to column 5, and
        // clearing the second 5 there leaves a solvable grid.
        move(Canvas.LEFT);
        key(Canvas.KEY_NUM0);
        press("Solve");
        assertEquals("[Show All, Exit]", labels());
    }

    @Test
    public void fireRevealsSolvedCellOnlyInOutputMode() {
        press("Start");
        type(PUZZLE);
        // Two moves from row 0, column 0 reach column 2, which is empty in PUZZLE; FIRE reveals
        // nothing while editing, and after Solve the cell stays blank until FIRE is pressed.
        move(Canvas.RIGHT);
        move(Canvas.RIGHT);
        move(Canvas.FIRE);
        assertEquals(0, pixels(0, 2, BLUE) + pixels(0, 2, RED));
        press("Solve");
        assertEquals(0, pixels(0, 2, BLUE));
        move(Canvas.FIRE);
        assertTrue(pixels(0, 2, BLUE) > 0);
    }

    @Test
    public void showAllThenNewClearsBackToEditing() {
        press("Start");
        type(PUZZLE);
        press("Solve");
        press("Show All");
        assertEquals("[New, Exit]", labels());
        for (int i = 0; i < 36; i++) {
            assertTrue(pixels(i / 6, i % 6, BLUE) + pixels(i / 6, i % 6, RED) > 0);
        }
        press("New");
        assertEquals("[Solve, Exit]", labels());
        for (int i = 0; i < 36; i++) {
            assertEquals(0, pixels(i / 6, i % 6, BLUE) + pixels(i / 6, i % 6, RED));
        }
        key(Canvas.KEY_NUM1);
        assertTrue(pixels(0, 0, RED) > 0);
    }

    @Test
    public void exitEndsTheMidlet() {
        press("Start");
        press("Exit");
        assertNotSame(app, MIDletBridge.getCurrentMIDlet());
    }

    /** Clashes in a column, inside a box, and at the last cell are found; a fitting last cell solves. */
    @Test
    public void searchChecksColumnsBoxesAndTheLastCell() {
        press("Start");
        // Each call to type overwrites all 36 cells, because '.' enters 0, so earlier grids leave
        // nothing behind. Here two 3s share column 0.
        type("3....." + "......" + "......" + "......" + "3....." + "......");
        assertNoSolution();
        // Rows 0 and 1 with columns 0 to 2 form one 2x3 box, so these two 3s clash only within the
        // box.
        type("3....." + ".3...." + "......" + "......" + "......" + "......");
        assertNoSolution();
        // Both 2s lie in the bottom-right box, and one of them is in the last cell.
        type("......" + "......" + "......" + "......" + "....2." + ".....2");
        assertNoSolution();
        type("......" + "......" + "......" + "......" + "......" + ".....2");
        press("Solve");
        assertEquals(2, app.solver.getSolution()[5][5]);
    }

    private void assertNoSolution() {
        press("Solve");
        Alert alert = (Alert) display.getCurrent();
        assertEquals("There is no solution for this Sudoku task", alert.getString().trim());
        press(Alert.DISMISS_COMMAND.getLabel());
        assertTrue(display.getCurrent() instanceof GameCanvas);
    }

    private void press(String label) {
        // Only commands on the current screen are searched; a missing label fails with the labels
        // that were present.
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            Command command = ((CommandUI) ui).getCommand();
            if (command.getLabel().equals(label)) {
                display.commandAction(command, display.getCurrent());
                if (MIDletBridge.getCurrentMIDlet() == app) {
                    settle(); // the host runs no more events for an ended MIDlet
                }
                return;
            }
        }
        throw new AssertionError("no command " + label + " in " + labels());
    }

    private String labels() {
        List<String> labels = new ArrayList<String>();
        for (Object ui : display.getCurrentUI().getCommandsUI()) {
            labels.add(((CommandUI) ui).getCommand().getLabel());
        }
        return labels.toString();
    }

    private void key(int code) {
        display.keyPressed(code);
        settle();
    }

    /** Waits until the host's event queue has run what was put on it so far, such as setCurrent. */
    private void settle() {
        CountDownLatch done = new CountDownLatch(1);
        // callSerially runs after the events already queued, so the latch opens once those have
        // run; the bounded wait fails the test instead of hanging.
        display.getDisplay().callSerially(done::countDown);
        try {
            assertTrue(done.await(5, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    private void move(int gameAction) {
        // Maps a game action through the canvas's own key mapping, so the tests need no
        // device-specific key codes.
        key(((Canvas) display.getCurrent()).getKeyCode(gameAction));
    }

    /** Types a 36-character grid from the cursor at row 0, column 0, where it ends; '.' is 0. */
    private void type(String grid) {
        for (int i = 0; i < 36; i++) {
            // KEY_NUM0 to KEY_NUM9 are consecutive codes, so the digit '4' gives KEY_NUM0 + 4,
            // which is KEY_NUM4.
            key(grid.charAt(i) == '.' ? Canvas.KEY_NUM0 : Canvas.KEY_NUM0 + grid.charAt(i) - '0');
            move(Canvas.RIGHT);
            // After column 5, RIGHT wraps to column 0 of the same row and DOWN moves to the next
            // row; after row 5, DOWN wraps to row 0, so the cursor ends at row 0, column 0.
            if (i % 6 == 5) {
                move(Canvas.DOWN);
            }
        }
    }

    /** Counts pixels of one colour inside a cell of the painted grid, away from the cursor frame. */
    private int pixels(int row, int col, int rgb) {
        GameCanvas canvas = (GameCanvas) display.getCurrent();
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        Image image = Image.createImage(width, height);
        // Paints into an off-screen image so that its pixels can be read back.
        canvas.paint(image.getGraphics());
        // Assumes a centred square of 6 cells. For example, a 240x320 canvas gives cellSize 40 and
        // inset 8; the sampled area for cell 0,0 then starts at x 8, y 48 and is 24 pixels square.
        int cellSize = Math.min(width, height) / 6;
        int inset = cellSize / 5;
        int x = (width - cellSize * 6) / 2 + col * cellSize + inset;
        int y = (height - cellSize * 6) / 2 + row * cellSize + inset;
        int side = cellSize - 2 * inset;
        int[] argb = new int[side * side];
        image.getRGB(argb, 0, side, x, y, side, side);
        int count = 0;
        for (int p : argb) {
            // Masking drops the alpha byte before the comparison.
            if ((p & 0xFFFFFF) == rgb) {
                count++;
            }
        }
        return count;
    }

    /**
     * Each digit d sets bit d; six distinct digits from 1 to 6 give 0x7E, while a 0 or a repeated
     * digit leaves a bit missing.
     */
    private static void assertValid(int[][] grid) {
        for (int a = 0; a < 6; a++) {
            int row = 0, col = 0, box = 0;
            for (int b = 0; b < 6; b++) {
                row |= 1 << grid[a][b];
                col |= 1 << grid[b][a];
                // Box a covers rows a / 2 * 2 and the row after it, and columns a % 2 * 3 through
                // the next two; for example, a = 3 gives rows 2 and 3 and columns 3 to 5.
                box |= 1 << grid[a / 2 * 2 + b / 3][a % 2 * 3 + b % 3];
            }
            assertEquals(0x7E, row);
            assertEquals(0x7E, col);
            assertEquals(0x7E, box);
        }
    }
}
