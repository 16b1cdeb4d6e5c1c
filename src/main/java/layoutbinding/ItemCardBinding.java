/*
 * Binds a card item with a check box, a title, a subtitle, an image and an inner layout. The
 * public constructor gathers six views. The private one passes five to the superclass and keeps
 * the CardView root. A pending flag is set on construction and cleared by executeBindings, which
 * has no variables to apply.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.R;

public class ItemCardBinding extends BaseBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * -1 until the first executeBindings, then 0; invalidateAll sets it back to 1.
	 */
	private long dirtyFlags = -1L;
	private final CardView cardView;

	public ItemCardBinding(DataBindingComponent bindingComponent, View view) {
		// Six slots: the card root at 0 and the five ids from viewIdMap.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 6, null, viewIdMap));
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
		viewIdMap.put(R.id.item_layout, 1);
		viewIdMap.put(R.id.item_check, 2);
		viewIdMap.put(R.id.item_subtitle, 3);
		viewIdMap.put(R.id.item_title, 4);
		viewIdMap.put(R.id.item_image, 5);
	}

	private ItemCardBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		// Arguments follow the superclass order, not slot order: check box (2), title (4),
		// subtitle (3), image (5), layout (1).
		super(bindingComponent, view, 0
			,(CheckBox) os[2]
			,(TextView) os[4]
			,(TextView) os[3]
			,(ImageView) os[5]
			,(ConstraintLayout) os[1]
		);
		// Slot 0 is the root; the cast throws if the layout root is not a CardView.
		this.cardView = (CardView) os[0];
		this.cardView.setTag(null);
		setRootTag(view);
		invalidateAll();
	}
    
}
