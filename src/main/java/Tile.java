/**
 * Screen state of one grid position: its value, -1 for empty, plus text colour, background and
 * whether getText shows the value or an empty string.
 */
final class Tile {
    private int value = -1;
    private boolean revealed = false;
    private int textColor;
    private int background;
    private boolean conflict = false;
    
    final int getValue() {
        return value;
    }
    
    final void setValue(int value) {
        this.value = value;
    }
    
    final void setRevealed(boolean revealed) {
        this.revealed = revealed;
    }
    
    final String getText(){
        return (revealed) ? ""+value : "";
    }
    
    final int getTextColor() {
        return textColor;
    }
    
    final int getBackground() {
        return background;
    }
    
    final void setConflict(boolean conflict) {
        this.conflict = conflict;
        if (conflict) {
            textColor = Palette.RED.getRgb();
            revealed = true;
        } else {
            textColor = Palette.BLUE.getRgb();
            revealed = false;
        }
    }
    
    Tile(int row, int col) {
        textColor = Palette.BLUE.getRgb();
        // Boxes alternate white and pale blue: rows 0-1 columns 0-2, rows 2-3 columns 3-5 and rows
        // 4-5 columns 0-2 are white, the rest pale blue.
        background = (((col<3) && (row!=2) && (row!=3)) || ((col>=3) && (row>1) && (row<4))) ? Palette.WHITE.getRgb() : Palette.PALE_BLUE.getRgb();
    }
}
