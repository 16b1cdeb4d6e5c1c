// Stand-in for MaterialDrawer's DrawerImageLoader: holds the image loader the drawer uses.
package com.mikepenz.materialdrawer.util;

public class DrawerImageLoader {
    private static DrawerImageLoader instance;
    private final AbstractDrawerImageLoader imageLoader;

    private DrawerImageLoader(AbstractDrawerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public static DrawerImageLoader init(AbstractDrawerImageLoader imageLoader) {
        instance = new DrawerImageLoader(imageLoader);
        return instance;
    }

    public static DrawerImageLoader getInstance() {
        if (instance == null) instance = new DrawerImageLoader(null);
        return instance;
    }

    public AbstractDrawerImageLoader getImageLoader() {
        return imageLoader;
    }

    public enum Tags {
        PROFILE, PROFILE_DRAWER_ITEM, ACCOUNT_HEADER
    }
}
