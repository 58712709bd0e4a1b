/**
 * The Unit for one box of the grid; all behaviour comes from Unit.
 */
final class Box extends Unit {
  Box(int dimension) {
    super(dimension);
  }
}
