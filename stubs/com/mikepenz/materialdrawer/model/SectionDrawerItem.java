// Stand-in for MaterialDrawer's SectionDrawerItem: a section title in the drawer.
package com.mikepenz.materialdrawer.model;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class SectionDrawerItem implements IDrawerItem {
    public String name;

    public SectionDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public long getIdentifier() {
        return -1;
    }
}
