// Stand-in for the FontAwesome icon font of Android-Iconics: the icon names the app uses and stores.
package com.mikepenz.fontawesome_typeface_library;

import com.mikepenz.iconics.typeface.IIcon;

public class FontAwesome {
    public enum Icon implements IIcon {
        faw_folder, faw_power_off, faw_hand_holding_heart, faw_heartbeat, faw_trophy, faw_thumbs_up,
        faw_smile_beam, faw_greater_than, faw_microphone, faw_feather, faw_palette, faw_weight,
        faw_hands_helping, faw_dollar_sign, faw_heart, faw_star, faw_sun, faw_book
    }
}
