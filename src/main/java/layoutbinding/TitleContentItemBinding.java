/*
 * Binds an item with a title and subtitle inside a content layout, under a LinearLayout root. The
 * public constructor collects four views by id. The private one reorders three for the superclass,
 * keeps the root and schedules a first bind.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.brataro.affirmations.myaffirmations.R;

public class TitleContentItemBinding extends TitleContentBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * -1 until executeBindings sets it to 0, so a bind counts as pending after construction.
	 */
	private long dirtyFlags = -1L;
	private final LinearLayout rootLayout;

	public TitleContentItemBinding(DataBindingComponent bindingComponent, View view) {
		// Four slots: the root at 0 and the three ids from viewIdMap.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 4, null, viewIdMap));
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
		viewIdMap.put(R.id.content_layout, 1);
		viewIdMap.put(R.id.content_title, 2);
		viewIdMap.put(R.id.content_subtitle, 3);
	}

	private TitleContentItemBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		// Title comes from slot 2, layout from 1 and subtitle from 3, matching the superclass
		// parameter order.
		super(bindingComponent, view, 0
			,(TextView) os[2]
			,(ConstraintLayout) os[1]
			,(TextView) os[3]
		);
		// The root here is a LinearLayout, and the cast throws if the layout root is any other
		// type.
		this.rootLayout = (LinearLayout) os[0];
		this.rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}
    
}
