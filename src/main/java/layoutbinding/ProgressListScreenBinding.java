/*
 * Binds a list screen that has a progress bar. The public constructor collects seven views by id.
 * The private one passes six to the superclass in its own order and keeps the ConstraintLayout
 * root. invalidateAll in the constructor schedules a first bind, which only resets the pending
 * flag because no variables are bound.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;

public class ProgressListScreenBinding extends ProgressListBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * -1 means a bind is pending from construction; executeBindings sets 0 and invalidateAll sets
	 * 1.
	 */
	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;

	public ProgressListScreenBinding(DataBindingComponent bindingComponent, View view) {
		// Seven slots: the root at 0 and ids 1 to 6 from viewIdMap.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 7, null, viewIdMap));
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
		viewIdMap.put(R.id.list_recycler, 1);
		viewIdMap.put(R.id.list_container, 2);
		viewIdMap.put(R.id.list_button, 3);
		viewIdMap.put(R.id.list_empty, 4);
		viewIdMap.put(R.id.progress_bar, 5);
		viewIdMap.put(R.id.list_title, 6);
	}

	private ProgressListScreenBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		// Slots are reordered to the superclass order: container (2), button (3), title (6),
		// progress bar (5), recycler (1), empty text (4).
		super(bindingComponent, view, 0
			,(RelativeLayout) os[2]
			,(Button) os[3]
			,(TextView) os[6]
			,(ProgressBar) os[5]
			,(RecyclerView) os[1]
			,(TextView) os[4]
		);
		this.rootLayout = (ConstraintLayout) os[0];
		// Clears the root's tag so setRootTag can store this binding on the view.
		this.rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}
    
}
