// Stands in for the Facebook SDK's Profile: the stand-in keeps no Facebook profile, so there is none.
package com.facebook;

import android.net.Uri;

public class Profile {
    public static Profile getCurrentProfile() {
        return null;
    }

    public String getName() {
        return null;
    }

    public Uri getProfilePictureUri(int width, int height) {
        return null;
    }
}
