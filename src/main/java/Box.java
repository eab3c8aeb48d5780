/**
 * One container on the board. It enters at the top of the column-26 feed; row and columnOffset
 * say where it is, boardRow and boardColumn the cell it last stood on.
 */
public final class Box {

    final GameScreen2 owner;
    final int value;
    boolean active;
    boolean needsReset;
    /**
     * row is back at 0 when a box returns to the feed; columnOffset goes below zero once the box
     * turns left.
     */
    int row;
    int columnOffset;
    int boardRow;
    int boardColumn;

    public Box(GameScreen2 owner, int value) {
        this.owner = owner;
        this.value = value;
    }
}
