/*
 * Pairs two strings; there are no accessors, so they are only set through the constructor.
 */
package app.model;

public class LabelPair {
    private String first;
    private String second;
    public LabelPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}
