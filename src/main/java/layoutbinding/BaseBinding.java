/*
 * Gives card-row bindings one shared set of view fields, so code holding a BaseBinding can reach
 * the check box, texts, picture and card layout of any subclass.
 */
package layoutbinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

/**
 * Base of a selectable card row: a check box, a title, a subtitle, a picture and the layout that
 * holds them.
 */
public abstract class BaseBinding extends ViewDataBinding {
  public final CheckBox checkBox;

  public final TextView titleView;

  public final TextView subtitleView;

  public final ImageView imageView;

  public final ConstraintLayout cardLayout;

  /**
   * Subclasses find the views and pass them in; the first three arguments go unchanged to
   * ViewDataBinding.
   */
  protected BaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox checkBox, TextView titleView, TextView subtitleView, ImageView imageView,
      ConstraintLayout cardLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.checkBox = checkBox;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
    this.imageView = imageView;
    this.cardLayout = cardLayout;
  }
}
