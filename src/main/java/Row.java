/**
 * The Unit for one grid row; all behaviour comes from Unit.
 */
final class Row extends Unit {
    Row(int dimension){
        super(dimension);
    }
}
