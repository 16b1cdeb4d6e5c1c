/*
 * Looks up the preview's back and done buttons, its picture and its caption once, so callers can
 * set them up through the public fields.
 */
package layoutbinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.R;

/**
 * Binding of the full-screen picture preview (layout image_preview); it has no variables.
 */
public class ImagePreviewBinding extends ViewDataBinding {
  public final ImageView backButton;

  public final ImageView doneButton;

  public final ImageView imageView;

  public final TextView captionView;

  public ImagePreviewBinding(DataBindingComponent bindingComponent, View root) {
    super(bindingComponent, root, 0);
    this.backButton = root.findViewById(R.id.back_button);
    this.doneButton = root.findViewById(R.id.done_button);
    this.imageView = root.findViewById(R.id.preview_image);
    this.captionView = root.findViewById(R.id.caption_view);
  }

  /**
   * With no variables there is nothing to copy, so a rebind or invalidateAll leaves the views as
   * they are.
   */
  @Override
  protected void executeBindings() {
  }

  @Override
  public boolean hasPendingBindings() {
    return false;
  }

  @Override
  public void invalidateAll() {
  }
}
