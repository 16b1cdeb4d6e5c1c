package app.core;

/**
 * Callback for a row dragged from one position to another, or swiped away.
 */
public interface ItemTouchListener {
    public void onItemMoved(int from, int to);
    public void onItemSwiped(int index);
}
