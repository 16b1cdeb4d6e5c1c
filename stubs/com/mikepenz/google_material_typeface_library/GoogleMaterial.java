// Stand-in for the Google Material icon font of Android-Iconics: the icon names the app uses.
package com.mikepenz.google_material_typeface_library;

import com.mikepenz.iconics.typeface.IIcon;

public class GoogleMaterial {
    public enum Icon implements IIcon {
        gmd_account_box, gmd_arrow_back, gmd_cloud, gmd_cloud_circle, gmd_cloud_download, gmd_cloud_upload,
        gmd_done, gmd_file_download, gmd_help_outline, gmd_home, gmd_info_outline, gmd_lens, gmd_mic,
        gmd_new_releases, gmd_notifications, gmd_play_circle_outline, gmd_playlist_add, gmd_priority_high,
        gmd_reorder, gmd_settings, gmd_settings_backup_restore, gmd_star, gmd_stop, gmd_web
    }
}
