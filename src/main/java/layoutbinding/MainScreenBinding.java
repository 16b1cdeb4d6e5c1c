/*
 * Holds the main screen's CoordinatorLayout root and twenty child views, found by id, as public
 * final fields. inflate builds R.layout.main_screen and hands the result to bind. bind looks up
 * each id in turn and builds the binding only when all twenty are present; otherwise it throws
 * with the name of the first absent id. Callers place getRoot on screen and use the fields to
 * reach views without further lookups.
 */
package layoutbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBindings;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;

public final class MainScreenBinding {
  /**
   * Same object as coordinator; kept separately to back getRoot.
   */
  private final CoordinatorLayout rootView;

  /**
   * The root view itself, cast in bind, not a child looked up by id.
   */
  public final CoordinatorLayout coordinator;

  public final TextView titleView;

  public final AppBarLayout appBarLayout;

  public final ImageView imageView;

  public final RelativeLayout headerLayout;

  public final TextView nameView;

  public final TextView subtitleView;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout collapsingToolbar;

  public final RelativeLayout contentLayout;

  public final ImageView iconView;

  public final ImageView avatarView;

  public final ImageView closeView;

  public final ImageView menuView;

  public final Spinner spinner;

  public final TextView labelView;

  public final TextView valueView;

  public final ImageView badgeView;

  public final RelativeLayout footerLayout;

  public final TextView counterView;

  public final TextView statusView;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private MainScreenBinding(CoordinatorLayout rootView,
      CoordinatorLayout coordinator, TextView titleView,
      AppBarLayout appBarLayout, ImageView imageView,
      RelativeLayout headerLayout, TextView nameView,
      TextView subtitleView, Toolbar toolbar,
      CollapsingToolbarLayout collapsingToolbar, RelativeLayout contentLayout,
      ImageView iconView, ImageView avatarView, ImageView closeView,
      ImageView menuView, Spinner spinner, TextView labelView,
      TextView valueView, ImageView badgeView,
      RelativeLayout footerLayout, TextView counterView,
      TextView statusView) {
    this.rootView = rootView;
    this.coordinator = coordinator;
    this.titleView = titleView;
    this.appBarLayout = appBarLayout;
    this.imageView = imageView;
    this.headerLayout = headerLayout;
    this.nameView = nameView;
    this.subtitleView = subtitleView;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
    this.contentLayout = contentLayout;
    this.iconView = iconView;
    this.avatarView = avatarView;
    this.closeView = closeView;
    this.menuView = menuView;
    this.spinner = spinner;
    this.labelView = labelView;
    this.valueView = valueView;
    this.badgeView = badgeView;
    this.footerLayout = footerLayout;
    this.counterView = counterView;
    this.statusView = statusView;
  }

  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Passes no parent, so the root's layout parameters from the XML are not resolved against any
   * parent.
   */
  public static MainScreenBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainScreenBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Always inflates with attachToRoot false and adds the root by hand below, while parent still
    // supplies layout parameters. When attachToParent is true, parent must be non-null or addView
    // throws.
    View root = inflater.inflate(R.layout.main_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainScreenBinding bind(View rootView) {
    // Every child view is required; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // The root must be a CoordinatorLayout, or this cast throws ClassCastException before any
      // lookup.
      CoordinatorLayout coordinator = (CoordinatorLayout) rootView;

      // id is set before each lookup so that after a break it still holds the id that was not
      // found.
      id = R.id.main_title;
      // findChildViewById returns null when no descendant has the id; a view of the wrong type
      // throws ClassCastException instead of breaking.
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        // Any break leaves the labeled block, skipping the return and reaching the throw below;
        // only a full pass returns a binding.
        break missingId;
      }

      id = R.id.main_app_bar;
      AppBarLayout appBarLayout = (AppBarLayout) ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.main_image;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.main_header;
      RelativeLayout headerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.main_name;
      TextView nameView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (nameView == null) {
        break missingId;
      }

      id = R.id.main_subtitle;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.main_toolbar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.main_collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) ViewBindings.findChildViewById(rootView, id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      id = R.id.main_content;
      RelativeLayout contentLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.main_icon;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = R.id.main_avatar;
      ImageView avatarView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (avatarView == null) {
        break missingId;
      }

      id = R.id.main_close;
      ImageView closeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.main_menu;
      ImageView menuView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (menuView == null) {
        break missingId;
      }

      id = R.id.main_spinner;
      Spinner spinner = (Spinner) ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      id = R.id.main_label;
      TextView labelView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      id = R.id.main_value;
      TextView valueView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (valueView == null) {
        break missingId;
      }

      id = R.id.main_badge;
      ImageView badgeView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = R.id.main_footer;
      RelativeLayout footerLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.main_counter;
      TextView counterView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (counterView == null) {
        break missingId;
      }

      id = R.id.main_status;
      TextView statusView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusView == null) {
        break missingId;
      }

      // rootView is cast again here and is the same object passed as coordinator.
      return new MainScreenBinding((CoordinatorLayout) rootView, coordinator, titleView,
          appBarLayout, imageView, headerLayout, nameView, subtitleView, toolbar, collapsingToolbar,
          contentLayout, iconView, avatarView, closeView, menuView, spinner, labelView, valueView,
          badgeView, footerLayout, counterView, statusView);
    }
    // getResourceName turns the int id into its full resource name; for example, a missing
    // main_status yields a message ending in id/main_status.
    String missingId = rootView.getResources().getResourceName(id);
    // Thrown as NullPointerException, so a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
