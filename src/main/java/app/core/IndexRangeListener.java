package app.core;

/**
 * Callback for a changed from/to range or a single changed index.
 */
public interface IndexRangeListener {
    public void onRangeChanged(int from, int to);
    public void onIndexChanged(int index);
}
