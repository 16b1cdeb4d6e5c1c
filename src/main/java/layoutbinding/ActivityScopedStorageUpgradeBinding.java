/*
 * Inflates the storage upgrade layout and looks up its buttons, progress bar and text views once.
 * Callers then reach them through public fields instead of repeated findViewById calls.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.brataro.affirmations.myaffirmations.R;

/**
 * Holds the views of the storage upgrade screen (layout activity_scoped_storage_upgrade).
 */
public final class ActivityScopedStorageUpgradeBinding {
  private final LinearLayout rootView;

  public final Button upgradeButton;

  public final ProgressBar upgradeProgressBar;

  public final TextView upgradeStatusText;

  public final TextView wallpaperFolderTitle;

  public final TextView wallpaperFolderHint;

  public final Button selectFolderButton;

  public final Button continueButton;

  /**
   * Each field is null if the layout has no view with that id.
   */
  private ActivityScopedStorageUpgradeBinding(LinearLayout rootView) {
    this.rootView = rootView;
    this.upgradeButton = rootView.findViewById(R.id.upgrade_button);
    this.upgradeProgressBar = rootView.findViewById(R.id.upgrade_progress_bar);
    this.upgradeStatusText = rootView.findViewById(R.id.upgrade_status_text);
    this.wallpaperFolderTitle = rootView.findViewById(R.id.wallpaper_folder_title);
    this.wallpaperFolderHint = rootView.findViewById(R.id.wallpaper_folder_hint);
    this.selectFolderButton = rootView.findViewById(R.id.select_folder_button);
    this.continueButton = rootView.findViewById(R.id.continue_button);
  }

  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityScopedStorageUpgradeBinding inflate(LayoutInflater inflater) {
    // The layout's root must be a LinearLayout, or the cast fails. Inflating with a null parent
    // leaves the root's layout_ attributes unresolved until it is added to a parent, for example
    // by setContentView.
    return new ActivityScopedStorageUpgradeBinding((LinearLayout) inflater.inflate(R.layout.activity_scoped_storage_upgrade, null, false));
  }
}
