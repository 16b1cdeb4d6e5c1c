/*
 * Holds the thirteen views of the app bar screen as public final fields, so callers reach them
 * without lookups. A subclass finds the views and passes them to the protected constructor, which
 * only stores them. Parameter names differ from field names, so the assignments are the only map
 * between the two.
 */
package layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class AppBarScreenBinding extends ViewDataBinding {
  public final AppBarLayout appBar;

  /**
   * Filled from the constructor's fab argument.
   */
  public final FloatingActionButton addButton;

  public final NestedScrollView scrollView;

  /**
   * Filled from the coordinator argument; AppBarMainBinding passes the root view here.
   */
  public final CoordinatorLayout rootLayout;

  public final ImageView emptyIcon;

  public final ConstraintLayout emptyView;

  /**
   * AppBarMainBinding fills this from the view with id empty_text.
   */
  public final TextView titleView;

  /**
   * Filled from the backgroundView argument.
   */
  public final ImageView headerImage;

  public final RecyclerView affirmationList;

  public final RecyclerView folderList;

  /**
   * Wraps a view stub; the view inside exists only after the stub is inflated.
   */
  public final ViewStubProxy includedLayout;

  public final Toolbar toolbar;

  public final CollapsingToolbarLayout collapsingToolbar;

  protected AppBarScreenBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appBar, FloatingActionButton fab, NestedScrollView scrollView,
      CoordinatorLayout coordinator, ImageView imageView, ConstraintLayout contentLayout,
      TextView titleView, ImageView backgroundView, RecyclerView recyclerView,
      RecyclerView listView, ViewStubProxy includedLayout, Toolbar toolbar,
      CollapsingToolbarLayout collapsingToolbar) {
    // AppBarMainBinding passes 0 as _localFieldCount.
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.addButton = fab;
    this.scrollView = scrollView;
    this.rootLayout = coordinator;
    this.emptyIcon = imageView;
    this.emptyView = contentLayout;
    this.titleView = titleView;
    this.headerImage = backgroundView;
    this.affirmationList = recyclerView;
    this.folderList = listView;
    this.includedLayout = includedLayout;
    this.toolbar = toolbar;
    this.collapsingToolbar = collapsingToolbar;
  }
}
