/*
 * Shows the opening screen and a help form before the game. The canvas offers Start, which hands
 * over to the game canvas through the midlet, and Info, which displays a form of usage text whose
 * Back command returns here. The canvas and the form share this object as command listener, so
 * commandAction tells them apart by the command alone.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.StringItem;

final class StartCanvas extends Canvas implements CommandListener {

    private SudokuAid6x6 app;
    private int height;
    private int width;
    private Command startCommand;
    private Command infoCommand;
    private Command backCommand;
    private Form infoForm;
    private StringItem infoText;

    public StartCanvas(SudokuAid6x6 midlet) {
        app = midlet;
        height = getHeight();
        width = getWidth();
        startCommand = new Command("Start", Command.SCREEN, 1);
        this.addCommand(startCommand);
        infoCommand = new Command("Info", Command.SCREEN, 1);
        this.addCommand(infoCommand);
        this.setCommandListener(this);

        infoForm = new Form("Info");
        backCommand = new Command("Back", Command.BACK, 1);
        infoForm.addCommand(backCommand);
        // The help text describes the grid's modes: number keys enter digits, 0 clears while
        // editing, and FIRE reveals single cells until Show All.
        infoText = new StringItem("", "Use "
                + "cursor- and num-keys to enter Sudoku task." + "\n\n"
                + "0-key clears cells in input mode (before the "
                + "\"Solve\" command is pressed)." + "\n\n"
                + "FIRE-key reveals individual cells in output mode "
                + "(before the \"Show All\" command is pressed).");
        infoForm.append(infoText);
        infoForm.setCommandListener(this);
    }

    public final void commandAction(Command c, Displayable s) {
        if (c == startCommand) {
            app.showGame();
        } else if (c == infoCommand) {
            app.getDisplay().setCurrent(infoForm);
        } else if (c == backCommand) {
            app.getDisplay().setCurrent(this);
        }
    }

    protected final void paint(Graphics g) {
        g.setColor(Palette.BLACK.getRgb()); // black background
        // Width and height come from the constructor; four white lines are centred horizontally
        // with their bottoms at 3/8 to 6/8 of the height.
        g.fillRect(0, 0, width, height);
        g.setFont(Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE));
        g.setColor(Palette.WHITE.getRgb());
        g.drawString("Copyright \u00a9 2006", width / 2, height * 3 / 8,
                Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("Jon Example", width / 2, height * 4 / 8,
                Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("0000 SAMPLETOWN", width / 2, height * 5 / 8,
                Graphics.BOTTOM | Graphics.HCENTER);
        g.drawString("Exampleland", width / 2, height * 6 / 8,
                Graphics.BOTTOM | Graphics.HCENTER);
    }
}
