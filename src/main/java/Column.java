/**
 * The Unit for one grid column; all behaviour comes from Unit.
 */
final class Column extends Unit {
  Column(int dimension) {
    super(dimension);
  }
}
