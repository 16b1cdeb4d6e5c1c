/*
 * Binds a list row that holds one text. The public constructor collects two views. The private one
 * passes the text to the superclass, keeps the ConstraintLayout root and schedules a first bind.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.R;

public class TextItemBinding extends SingleTextBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * -1 until the first executeBindings sets it to 0; invalidateAll sets it to 1.
	 */
	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;

	public TextItemBinding(DataBindingComponent bindingComponent, View view) {
		// Two slots: the root at 0 and text_item_text at 1.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 2, null, viewIdMap));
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
		viewIdMap.put(R.id.text_item_text, 1);
	}

	private TextItemBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		super(bindingComponent, view, 0
			,(TextView) os[1]
		);
		this.rootLayout = (ConstraintLayout) os[0];
		// Clears the root's tag before setRootTag stores this binding on the view.
		this.rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}
    
}
