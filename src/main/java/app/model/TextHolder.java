/*
 * Wraps one string that is set only in the constructor and is never exposed by an accessor.
 */
package app.model;

public class TextHolder {
    private String value;
    public TextHolder(String v) {
        this.value = v;
    }
}
