// Stand-in for MaterialDrawer's DrawerBuilder.
package com.mikepenz.materialdrawer;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

public class DrawerBuilder {
    Activity activity;
    AccountHeader header;
    Toolbar toolbar;
    Drawer.OnDrawerItemClickListener listener;
    final ArrayList<IDrawerItem> items = new ArrayList<>();
    final ArrayList<IDrawerItem> stickyItems = new ArrayList<>();

    public DrawerBuilder withActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder withAccountHeader(AccountHeader header) {
        this.header = header;
        return this;
    }

    public DrawerBuilder withToolbar(Toolbar toolbar) {
        this.toolbar = toolbar;
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DrawerBuilder addDrawerItems(IDrawerItem... items) {
        for (IDrawerItem item : items) this.items.add(item);
        return this;
    }

    public DrawerBuilder addStickyDrawerItems(IDrawerItem... items) {
        for (IDrawerItem item : items) this.stickyItems.add(item);
        return this;
    }

    public Drawer build() {
        return new Drawer(this);
    }
}
