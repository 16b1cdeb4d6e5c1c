/*
 * Binds a screen with a list, a floating button and an empty-state icon and text. The public
 * constructor collects five views by id. The private one passes four to the superclass and keeps
 * the root itself. The layout binds no variables, so executeBindings only clears the pending flag.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class FabRecyclerScreenBinding extends FabRecyclerBinding {
	
	private static final SparseIntArray viewIdMap;
	/**
	 * Starts at -1, so a bind counts as pending from construction until executeBindings sets 0.
	 */
	private long dirtyFlags = -1L;
	private final ConstraintLayout rootLayout;

	public FabRecyclerScreenBinding(DataBindingComponent bindingComponent, View view) {
		// Five slots: the root at 0 and the four ids below at 1 to 4.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 5, null, viewIdMap));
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
		viewIdMap.put(R.id.manage_list, 1);
		viewIdMap.put(R.id.fab, 2);
		viewIdMap.put(R.id.empty_icon, 3);
		viewIdMap.put(R.id.empty_text, 4);
	}

	private FabRecyclerScreenBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		// Arguments are reordered to the superclass order: fab (2), icon (3), text (4), list (1).
		super(bindingComponent, view, 0
			,(FloatingActionButton) os[2]
			,(ImageView) os[3]
			,(TextView) os[4]
			,(RecyclerView) os[1]
		);
		// Slot 0 holds the root; the cast throws if the layout root is not a ConstraintLayout.
		this.rootLayout = (ConstraintLayout) os[0];
		// Clears the root's tag before setRootTag stores this binding on the view.
		this.rootLayout.setTag(null);
		setRootTag(view);
		invalidateAll();
	}
    
}
