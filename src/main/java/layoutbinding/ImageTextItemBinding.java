/*
 * Binds a row with one image and one text. The public constructor gathers three views by id. The
 * private one passes the image and text to the superclass, keeps the ConstraintLayout root and
 * requests a first bind.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.R;

public class ImageTextItemBinding extends ImageTextBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * -1 keeps hasPendingBindings true until executeBindings resets it to 0.
	 */
	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;

	public ImageTextItemBinding(DataBindingComponent bindingComponent, View view) {
		// Three slots: the root at 0, image_text_image at 1, image_text_text at 2.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 3, null, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			if ((dirtyFlags != 0L)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized (this) {
			dirtyFlags = 1L;
		}
		requestRebind();
	}
	static {
		viewIdMap = new SparseIntArray();
		viewIdMap.put(R.id.image_text_image, 1);
		viewIdMap.put(R.id.image_text_text, 2);
	}

	private ImageTextItemBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		super(bindingComponent, view, 0
			,(ImageView) os[1]
			,(TextView) os[2]
		);
		this.rootLayout = (ConstraintLayout) os[0];
		// Clears the root's tag so setRootTag can store this binding on the view.
		this.rootLayout.setTag(null);
		setRootTag(view);
		// Marks the binding dirty and schedules the first executeBindings.
		invalidateAll();
	}
    
}
