/**
 * Solves the board by depth-first backtracking, where each cell fills itself and then hands
 * control to the next cell in row-major order. An empty cell tries each digit not marked in its
 * box, column or row, marks it in all three, recurses, then unmarks it; a given cell only checks
 * that its value is not repeated. The cell with no next copies every cell's trial value into a new
 * grid and sets the board solved, after which each pending call returns at once.
 */
final class Cell {
    private int size;
    private int column;
    private int row;
    private Cell next;
    private Board board;
    private Box box;
    private Column columnUnit;
    private Row rowUnit;
    private int trialValue;
    
    final void setNext(Cell value) {
        next = value;
    }
    
    final void setTrial(int value) {
        trialValue = value;
    }
    
    Cell(Board board,int rIndex,int cIndex){
        column=cIndex;
        row=rIndex;
        this.board=board;
        size=board.getSize();
        next=null;
        box=board.getBox(rIndex,cIndex);
        columnUnit=board.getColumn(cIndex);
        rowUnit=board.getRow(rIndex);
    }
    
    final void solveFrom() {
        // Once solved is set every later call returns here, so the search ends at the first full
        // fill and the count stays at 0 or 1.
        if (board.isSolved()) return;
        if (board.getGiven(row,column) != -1) { // given
            if (!isConsistent()) return;
            if (next!=null) {
                next.solveFrom();
            } else { // finished
                commit();
                board.setSolved(true);
            }
        } else {
            // Digits run 1..size, except size 16, which uses 0..15 to match Unit's zero offset.
            int firstDigit=1,lastDigit=size;
            if (size==16) {
                firstDigit=0;
                lastDigit=15;
            }
            int digit;
            for (digit=firstDigit;digit<=lastDigit;digit++) { // for each digit
                if (box.isUsed(digit)) continue;
                if (columnUnit.isUsed(digit)) continue;
                if (rowUnit.isUsed(digit)) continue;
                box.markUsed(digit);
                columnUnit.markUsed(digit);
                rowUnit.markUsed(digit);
                trialValue = digit;
                if (next!=null) {
                    next.solveFrom();
                } else { // finished
                    commit();
                    board.setSolved(true);
                }
                // Unmarking after the recursive call restores the units for the next digit; commit
                // has already copied the values, so a found solution is not lost.
                trialValue = 0;
                box.clearUsed(digit);
                columnUnit.clearUsed(digit);
                rowUnit.clearUsed(digit);
            }
        }
    }
    
    /**
     * Trial values of givens were set by the Board constructor, those of empty cells hold the
     * digits of the current path.
     */
    private void commit() {
        int r,c;
        final int[][] newSolution=new int[size][size];  
        for (r=0;r<size;r++) {
            for (c=0;c<size;c++) {
                newSolution[r][c]=board.getCell(r,c).trialValue;
            }
        }
        board.setSolution(newSolution);
        board.incrementSolutionCount();
    }
    
    private boolean isConsistent() {
        // Compares the given with the givens stored in its column, row and box, skipping its own
        // position; a repeat ends this path.
        final int value=board.getGiven(row,column);
        int v;
        for (v=0;v<size;v++) {
            if ((value != -1) && (v != row) && (columnUnit.getValue(v)==value)) {
                return false;
            }
        }
        for (v=0;v<size;v++) {
            if ((value != -1) && (v != column) && (rowUnit.getValue(v)==value)) {
                return false;
            }
        }
        for (v=0;v<size;v++) {
            final int indexInBox=board.indexInBox(row,column);
            if ((value != -1) && (v != indexInBox) && (box.getValue(v)==value)) {
                return false;
            }
        }
        return true;
    }
}
