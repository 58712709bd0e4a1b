/*
 * The MIDlet entry point: it creates the display, both canvases and a Solver sized from the game
 * canvas, shows the start screen, and carries out solve requests from the game canvas.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class SudokuAid6x6 extends MIDlet {
  private Display display;
  private StartCanvas startCanvas;
  Solver solver;
  private GameCanvas gameCanvas;

  public final Display getDisplay() {
    return display;
  }

  public SudokuAid6x6() {
    display = Display.getDisplay(this);
    startCanvas = new StartCanvas(this);
    gameCanvas = new GameCanvas(this);
    solver = new Solver(this, gameCanvas.getSize(), gameCanvas.getBoxRows(), gameCanvas.getBoxColumns());
  }

  protected void startApp() {
    // showGame drops the start canvas, so a later startApp after a pause returns to the grid.
    display.setCurrent(startCanvas != null ? startCanvas : gameCanvas);
  }

  protected final void showGame() {
    startCanvas = null;
    display.setCurrent(gameCanvas);
  }

  protected void pauseApp() {
  }

  protected void destroyApp(boolean unconditional) {
  }

  public final void quit() {
    destroyApp(true);
    notifyDestroyed();
  }

  final boolean solve(int[][] values) {
    solver.solve(values);
    int[][] solution = solver.getSolution();
    // Only a count of exactly 1 copies the solution into the grid; 0 means the search found no
    // fill.
    if (solver.getSolutionCount() == 1) {
      gameCanvas.setValues(solution);
      return true;
    }
    return false;
  }
}
