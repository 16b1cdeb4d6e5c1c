// Stand-in for MaterialDrawer's IDrawerItem: an entry of the drawer, known by its identifier.
package com.mikepenz.materialdrawer.model.interfaces;

public interface IDrawerItem {
    long getIdentifier();
}
