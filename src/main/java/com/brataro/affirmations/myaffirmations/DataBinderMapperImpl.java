/*
 * Maps Android layout resource ids to the data binding classes generated for them. A static table
 * turns each of fourteen R.layout ids into a small local code. getDataBinder looks up that code,
 * checks the root view's tag, and builds the matching binding from the given component and view.
 * Layouts not in the table yield null. collectDependencies adds the library's base adapters mapper
 * next to this one. The table is filled in a static initializer, which runs before any lookup can
 * happen.
 */
package com.brataro.affirmations.myaffirmations;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import layoutbinding.ActivityManagePlaylistBinding;
import layoutbinding.ActivityPictureBinding;
import layoutbinding.ActivityPlaylistBinding;
import layoutbinding.ActivityPlaylistSettingsBinding;
import layoutbinding.ActivityPushNotificationBinding;
import layoutbinding.DialogPlaylistLayoutBinding;
import layoutbinding.FragmentAddPlaylistAffirmationBinding;
import layoutbinding.FragmentAddPlaylistFolderBinding;
import layoutbinding.FullImagePopupDialogBinding;
import layoutbinding.LayoutPremiumBinding;
import layoutbinding.ViewholderAddPlaylistFolderBinding;
import layoutbinding.ViewholderExpandedSingleBinding;
import layoutbinding.ViewholderPlaylistManageBinding;
import layoutbinding.ViewholderUnsplashBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout codes run from 1 to 14 with no gaps, and none is 0 because SparseIntArray.get
   * returns 0 for an absent key, which getDataBinder treats as unknown. Adding a layout needs a
   * fresh code, a put in the static block and a switch case.
   */
  private static final int LAYOUT_ACTIVITYMANAGEPLAYLIST = 1;

  private static final int LAYOUT_ACTIVITYPICTURE = 2;

  private static final int LAYOUT_ACTIVITYPLAYLIST = 3;

  private static final int LAYOUT_ACTIVITYPLAYLISTSETTINGS = 4;

  private static final int LAYOUT_ACTIVITYPUSHNOTIFICATION = 5;

  private static final int LAYOUT_DIALOGPLAYLISTLAYOUT = 6;

  private static final int LAYOUT_FRAGMENTADDPLAYLISTAFFIRMATION = 7;

  private static final int LAYOUT_FRAGMENTADDPLAYLISTFOLDER = 8;

  private static final int LAYOUT_FULLIMAGEPOPUPDIALOG = 9;

  private static final int LAYOUT_LAYOUTPREMIUM = 10;

  private static final int LAYOUT_VIEWHOLDERADDPLAYLISTFOLDER = 11;

  private static final int LAYOUT_VIEWHOLDEREXPANDEDSINGLE = 12;

  private static final int LAYOUT_VIEWHOLDERPLAYLISTMANAGE = 13;

  private static final int LAYOUT_VIEWHOLDERUNSPLASH = 14;

  /**
   * Keyed by R.layout id and valued by the local codes above. The initial capacity of 14 matches
   * the number of puts, and SparseIntArray grows if more are added.
   */
  private static final SparseIntArray layoutIdMap = new SparseIntArray(14);

  static {
    // Each put pairs one layout resource with its code. A layout left out here is never bound by
    // this mapper, even if the switch has a case for its code.
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.activity_manage_playlist, LAYOUT_ACTIVITYMANAGEPLAYLIST);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.activity_picture, LAYOUT_ACTIVITYPICTURE);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.activity_playlist, LAYOUT_ACTIVITYPLAYLIST);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.activity_playlist_settings, LAYOUT_ACTIVITYPLAYLISTSETTINGS);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.activity_push_notification, LAYOUT_ACTIVITYPUSHNOTIFICATION);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.dialog_playlist_layout, LAYOUT_DIALOGPLAYLISTLAYOUT);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.fragment_add_playlist_affirmation, LAYOUT_FRAGMENTADDPLAYLISTAFFIRMATION);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.fragment_add_playlist_folder, LAYOUT_FRAGMENTADDPLAYLISTFOLDER);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.full_image_popup_dialog, LAYOUT_FULLIMAGEPOPUPDIALOG);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.layout_premium, LAYOUT_LAYOUTPREMIUM);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.viewholder_add_playlist_folder, LAYOUT_VIEWHOLDERADDPLAYLISTFOLDER);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.viewholder_expanded_single, LAYOUT_VIEWHOLDEREXPANDEDSINGLE);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.viewholder_playlist_manage, LAYOUT_VIEWHOLDERPLAYLISTMANAGE);
    layoutIdMap.put(com.brataro.affirmations.myaffirmations.R.layout.viewholder_unsplash, LAYOUT_VIEWHOLDERUNSPLASH);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 because exactly one dependency mapper is added.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The data binding library's base adapters mapper is returned as a dependency, so the
    // framework can consult it alongside this mapper.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unmapped id gives the default 0, so the switch is skipped and null is returned. For
    // example, R.layout.activity_account is absent from the table and lands here.
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every mapped layout requires a tag on the root view, and a null tag throws before the
      // switch, whichever layout was asked for.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMANAGEPLAYLIST: {
          // Tags are compared by exact string equality. A view from activity_manage_playlist binds
          // only if its tag is "layout/activity_manage_playlist_0", and any other tag, even one
          // belonging to another layout, throws IllegalArgumentException naming the tag received.
          // Every case below follows this pattern.
          if ("layout/activity_manage_playlist_0".equals(tag)) {
            return new ActivityManagePlaylistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_manage_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTURE: {
          if ("layout/activity_picture_0".equals(tag)) {
            return new ActivityPictureBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYLIST: {
          if ("layout/activity_playlist_0".equals(tag)) {
            return new ActivityPlaylistBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPLAYLISTSETTINGS: {
          if ("layout/activity_playlist_settings_0".equals(tag)) {
            return new ActivityPlaylistSettingsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_playlist_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHNOTIFICATION: {
          if ("layout/activity_push_notification_0".equals(tag)) {
            return new ActivityPushNotificationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGPLAYLISTLAYOUT: {
          if ("layout/dialog_playlist_layout_0".equals(tag)) {
            return new DialogPlaylistLayoutBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_playlist_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPLAYLISTAFFIRMATION: {
          if ("layout/fragment_add_playlist_affirmation_0".equals(tag)) {
            return new FragmentAddPlaylistAffirmationBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_playlist_affirmation is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDPLAYLISTFOLDER: {
          if ("layout/fragment_add_playlist_folder_0".equals(tag)) {
            return new FragmentAddPlaylistFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_playlist_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_FULLIMAGEPOPUPDIALOG: {
          if ("layout/full_image_popup_dialog_0".equals(tag)) {
            return new FullImagePopupDialogBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for full_image_popup_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTPREMIUM: {
          if ("layout/layout_premium_0".equals(tag)) {
            return new LayoutPremiumBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_premium is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERADDPLAYLISTFOLDER: {
          if ("layout/viewholder_add_playlist_folder_0".equals(tag)) {
            return new ViewholderAddPlaylistFolderBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_add_playlist_folder is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDEREXPANDEDSINGLE: {
          if ("layout/viewholder_expanded_single_0".equals(tag)) {
            return new ViewholderExpandedSingleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_expanded_single is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERPLAYLISTMANAGE: {
          if ("layout/viewholder_playlist_manage_0".equals(tag)) {
            return new ViewholderPlaylistManageBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_playlist_manage is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWHOLDERUNSPLASH: {
          if ("layout/viewholder_unsplash_0".equals(tag)) {
            return new ViewholderUnsplashBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for viewholder_unsplash is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for ids missing from layoutIdMap, because codes 1 to 14 all have cases and each
    // case returns or throws.
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array yields null before any lookup.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIdMap.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the method returns null for every input. Its one
      // effect, for a mapped layout, is to throw when that tag is missing.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
