/**
 * Builds a Board from the entered values in solve, then runs the backtracking search from cell
 * (0,0) in getSolution; solve must come first, and getSolutionCount is meaningful only after
 * getSolution.
 */
final class Solver {
  private Board board;
  private int size;
  private int boxRows;
  private int boxColumns;

  Solver(SudokuAid6x6 midlet, int size, int boxRows, int boxColumns) {
    this.size = size;
    this.boxRows = boxRows;
    this.boxColumns = boxColumns;
  }

  final void solve(int[][] values) {
    board = new Board(this.getDimensions(), values);
  }

  final int[][] getSolution() {
    board.getCell(0, 0).solveFrom();
    return board.getSolution();
  }

  final int getSolutionCount() {
    return board.getSolutionCount();
  }

  private int[] getDimensions() {
    int[] d = new int[3];
    d[0] = size;
    d[1] = boxRows;
    d[2] = boxColumns;
    return d;
  }
}
