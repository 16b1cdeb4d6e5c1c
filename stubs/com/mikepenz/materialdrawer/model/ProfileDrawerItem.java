// Stand-in for MaterialDrawer's ProfileDrawerItem: name and picture of the account header.
package com.mikepenz.materialdrawer.model;

import android.net.Uri;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

public class ProfileDrawerItem implements IProfile {
    public String name;
    public int iconRes;
    public Uri iconUri;
    public int textColorRes;

    public ProfileDrawerItem withName(String name) {
        this.name = name;
        return this;
    }

    public ProfileDrawerItem withIcon(int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public ProfileDrawerItem withIcon(Uri iconUri) {
        this.iconUri = iconUri;
        return this;
    }

    public ProfileDrawerItem withTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
        return this;
    }
}
