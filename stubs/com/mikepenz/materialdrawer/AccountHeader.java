// Stand-in for MaterialDrawer's AccountHeader: the drawer's header with its profiles.
package com.mikepenz.materialdrawer;

import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;

public class AccountHeader {
    final ArrayList<IProfile> profiles;
    final int background;
    final OnAccountHeaderSelectionViewClickListener selectionListener;
    final OnAccountHeaderListener profileListener;

    AccountHeader(ArrayList<IProfile> profiles, int background, OnAccountHeaderSelectionViewClickListener selectionListener, OnAccountHeaderListener profileListener) {
        this.profiles = profiles;
        this.background = background;
        this.selectionListener = selectionListener;
        this.profileListener = profileListener;
    }

    public interface OnAccountHeaderSelectionViewClickListener {
        boolean onClick(View view, IProfile profile);
    }

    public interface OnAccountHeaderListener {
        boolean onProfileChanged(View view, IProfile profile, boolean current);
    }
}
