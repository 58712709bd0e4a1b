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
    
    /**
     * Backtracking search over the linked cells. Once any cell commits, the solved flag makes
     * every later call return at once.
     */
    final void solveFrom() {
        if (board.isSolved()) return;
        // A given cell is only checked against the other givens and then passed over.
        if (board.getGiven(row,column) != -1) { // given
            if (!isConsistent()) return;
            if (next!=null) {
                next.solveFrom();
            } else { // finished
                commit();
                board.setSolved(true);
            }
        } else {
            // The digit range mirrors Unit's offset: 1 to size, or 0 to 15 for size 16.
            int v1=1,v2=size;
            if (size==16) {
                v1=0;
                v2=15;
            }
            int vI;
            for (vI=v1;vI<=v2;vI++) { // for each digit
                if (box.isUsed(vI)) continue;
                if (columnUnit.isUsed(vI)) continue;
                if (rowUnit.isUsed(vI)) continue;
                // These marks are undone below in the same order, so the units return to their
                // prior state after each trial.
                box.markUsed(vI);
                columnUnit.markUsed(vI);
                rowUnit.markUsed(vI);
                trialValue = vI;
                if (next!=null) {
                    next.solveFrom();
                } else { // finished
                    commit();
                    board.setSolved(true);
                }
                // In trialValue, 0 marks an empty cell that has no value yet.
                trialValue = 0;
                box.clearUsed(vI);
                columnUnit.clearUsed(vI);
                rowUnit.clearUsed(vI);
            }
        }
    }
    
    /**
     * Copies the trial values into a new array, so later backtracking, which resets them, leaves
     * the stored solution intact.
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
    
    /**
     * Compares the given against the other givens in this cell's column, row and box. Empty
     * entries are -1 and never match a given.
     */
    private boolean isConsistent() {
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
            final int boxIndex=board.boxIndex(row,column);
            if ((value != -1) && (v != boxIndex) && (box.getValue(v)==value)) {
                return false;
            }
        }
        return true;
    }
}
