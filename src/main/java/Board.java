/**
 * Holds one puzzle for the solver: the givens with -1 for empty, a grid of cells chained in
 * row-major order, and one Row, Column and Box unit per index. Each unit records the givens that
 * fall in it and which digits are taken. The constructor fills all units from the givens and marks
 * their digits used, so a search started at cell (0,0) only has to follow the next links. Cells
 * read and update the shared units and the solved flag, and the last cell stores the finished grid
 * through setSolution and incrementSolutionCount.
 */
final class Board {
    private int size=0;
    private int boxRows=0;
    private int boxColumns=0;
    private boolean solved=false;
    private int[][] givens;
    private Cell[][] cells;
    private int[][] solution=new int[size][size];
    private int solutionCount=0;
    private Box[] boxes;
    private Column[] columns;
    private Row[] rows;
    
    final int getSize(){
        return size;
    }

   final boolean isSolved(){
       return solved;
   }
    
    final void setSolved(boolean value){
        solved=value;
    }
    
    /**
     * Position of a cell inside its box, where boxes span boxRows rows and boxColumns columns.
     * With 6, 2 and 3, row 3 column 4 gives 4%3 + 3%2*3 = 4.
     */
    final int indexInBox(int rIndex,int cIndex){
      return cIndex % boxColumns + rIndex % boxRows * (size/boxRows);
    }
    
    final int getGiven(int rIndex, int cIndex) {
       return givens[rIndex][cIndex];
   }
   
   final Cell getCell(int rIndex, int cIndex) {
       return cells[rIndex][cIndex];
   }
   
   final int[][] getSolution() {
       return solution;
   }
   
   final void setSolution(int[][] value) {
       solution=value;
   }
   
   final int getSolutionCount() {
       return solutionCount;
   }
   
   final void incrementSolutionCount() {
       solutionCount++;
   }
   
   /**
    * Boxes are numbered row by row; with size 6, boxRows 2 and boxColumns 3, row 3 column 4 gives
    * 4/3 + 3/2*2 = 3.
    */
   final Box getBox(int rIndex, int cIndex) {
        return boxes[cIndex/boxColumns+rIndex/boxRows*(size/boxColumns)];
   }
   
   final Column getColumn(int index) {
        return columns[index];
   }
   
   final Row getRow(int index) {
         return rows[index];
   }

    Board(int[] dimensions,int[][] data) {
        size=dimensions[0];
        boxRows=dimensions[1];
        boxColumns=dimensions[2];
        givens=data;
        // Units are built before the cells because each Cell constructor fetches its box, column
        // and row from these arrays.
        boxes=new Box[size];
        int i;
        for (i=0;i<size;i++) {
            boxes[i]=new Box(size);
        }
        rows=new Row[size];
        for (i=0;i<size;i++) {
            rows[i]=new Row(size);
        }
        columns = new Column[size];
        for (i=0;i<size;i++) {
            columns[i]=new Column(size);
        }
        Cell last=null;
        cells=new Cell[size][size];
        int r,c;
        for (r=0;r<size;r++){
            for (c=0;c<size;c++){
                cells[r][c]=new Cell(this,r,c);
                final int bIndex=c/boxColumns+r/boxRows*(size/boxColumns);
                final int bCIndex=c%boxColumns+r%boxRows*(size/boxRows);
                boxes[bIndex].setValue(bCIndex,data[r][c]);
                columns[c].setValue(r,data[r][c]);
                rows[r].setValue(c,data[r][c]);
                // Only givens mark digits used and set a trial value; empty cells stay free for
                // the search, and a repeated given just sets the same flag again.
                if (data[r][c] != -1){
                    boxes[bIndex].markUsed(data[r][c]);
                    columns[c].markUsed(data[r][c]);
                    rows[r].markUsed(data[r][c]);
                    getCell(r,c).setTrial(data[r][c]);
                }
                // Linking each new cell to the one before chains the grid row by row, so the last
                // cell keeps next null.
                if (last!=null) {
                    last.setNext(cells[r][c]);
                }
                last=cells[r][c];
            }
        }
    }
}
