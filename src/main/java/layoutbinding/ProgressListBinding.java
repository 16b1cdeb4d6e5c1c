/*
 * Holds a container layout, a button, a title, a progress bar, a recycler list and an empty-state
 * text as public final fields. The protected constructor stores what a subclass finds, with no
 * checks.
 */
package layoutbinding;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ProgressListBinding extends ViewDataBinding {
  public final RelativeLayout containerLayout;

  public final Button button;

  public final TextView titleView;

  public final ProgressBar progressBar;

  public final RecyclerView recyclerView;

  /**
   * A TextView here; ProgressListScreenBinding fills it from the view with id list_empty.
   */
  public final TextView emptyView;

  protected ProgressListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RelativeLayout containerLayout, Button button, TextView titleView, ProgressBar progressBar,
      RecyclerView recyclerView, TextView emptyView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.containerLayout = containerLayout;
    this.button = button;
    this.titleView = titleView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.emptyView = emptyView;
  }
}
