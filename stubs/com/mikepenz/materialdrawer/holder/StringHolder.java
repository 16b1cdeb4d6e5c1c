// Stand-in for MaterialDrawer's StringHolder: a badge text.
package com.mikepenz.materialdrawer.holder;

public class StringHolder {
    public final String text;

    public StringHolder(String text) {
        this.text = text;
    }
}
