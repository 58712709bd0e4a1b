/**
 * Shared state of one row, column or box: the values of its cells as given, and a used flag per
 * digit indexed by digit minus offset, so digits 1..6 map to 0..5 and, for size 16, digits 0..15
 * map to themselves.
 */
class Unit {
    private int offset;
    private int[] values;
    private boolean[] used;
    
     final void setValue(int index,int value) {
        values[index] = value;
    }
    
    final int getValue(int index) {
        return values[index];
    }
    
    final boolean isUsed(int value) {
        return used[value-offset];
    }
    
    final void markUsed(int value) {
        used[value-offset] = true;
    }
    
    final void clearUsed(int value) {
        used[value-offset] = false;
    }

    Unit(int size){
        offset=(size==16)?0:1;
        used=new boolean[size];
        int i;
        for (i=0;i<size;i++) {
            used[i] = false; // initialise
        }
        values=new int[size];
    }
}
