// Stand-in for Android-Iconics' icon interface: an icon is known by its name.
package com.mikepenz.iconics.typeface;

public interface IIcon {
    default String getName() {
        return toString();
    }
}
