/*
 * Holds a title, a subtitle and the ConstraintLayout around them as public final fields. The
 * protected constructor stores what a subclass passes, in the order title, layout, subtitle.
 */
package layoutbinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class TitleContentBinding extends ViewDataBinding {
  public final TextView titleView;

  public final ConstraintLayout contentLayout;

  public final TextView subtitleView;

  protected TitleContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView titleView, ConstraintLayout contentLayout, TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.titleView = titleView;
    this.contentLayout = contentLayout;
    this.subtitleView = subtitleView;
  }
}
