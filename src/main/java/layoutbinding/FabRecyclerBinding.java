/*
 * Holds a floating action button, an image, a title text and a recycler list as public final
 * fields, which the protected constructor stores as a subclass passes them.
 */
package layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public abstract class FabRecyclerBinding extends ViewDataBinding {
  public final FloatingActionButton fab;

  public final ImageView imageView;

  /**
   * FabRecyclerScreenBinding fills this from the view with id empty_text.
   */
  public final TextView titleView;

  public final RecyclerView recyclerView;

  protected FabRecyclerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FloatingActionButton fab, ImageView imageView, TextView titleView,
      RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.fab = fab;
    this.imageView = imageView;
    this.titleView = titleView;
    this.recyclerView = recyclerView;
  }
}
