// Stand-in for MaterialDrawer's AccountHeaderBuilder.
package com.mikepenz.materialdrawer;

import android.app.Activity;

import com.mikepenz.materialdrawer.model.interfaces.IProfile;

import java.util.ArrayList;

public class AccountHeaderBuilder {
    private final ArrayList<IProfile> profiles = new ArrayList<>();
    private int background;
    private AccountHeader.OnAccountHeaderSelectionViewClickListener selectionListener;
    private AccountHeader.OnAccountHeaderListener profileListener;

    /**
     * Ignored: the activity is not kept, and build works without one.
     */
    public AccountHeaderBuilder withActivity(Activity activity) {
        return this;
    }

    /**
     * Ignored here; no compact header layout is built.
     */
    public AccountHeaderBuilder withCompactStyle(boolean compactStyle) {
        return this;
    }

    public AccountHeaderBuilder withHeaderBackground(int backgroundRes) {
        this.background = backgroundRes;
        return this;
    }

    public AccountHeaderBuilder withSelectionListEnabledForSingleProfile(boolean selectionListEnabled) {
        return this;
    }

    public AccountHeaderBuilder addProfiles(IProfile... profiles) {
        for (IProfile profile : profiles) this.profiles.add(profile);
        return this;
    }

    public AccountHeaderBuilder withOnAccountHeaderSelectionViewClickListener(AccountHeader.OnAccountHeaderSelectionViewClickListener listener) {
        this.selectionListener = listener;
        return this;
    }

    public AccountHeaderBuilder withOnAccountHeaderListener(AccountHeader.OnAccountHeaderListener listener) {
        this.profileListener = listener;
        return this;
    }

    public AccountHeader build() {
        return new AccountHeader(profiles, background, selectionListener, profileListener);
    }
}
