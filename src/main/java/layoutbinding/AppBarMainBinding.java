/*
 * Binds the app bar screen layout. The public constructor collects thirteen views into an array.
 * The private one hands them to the superclass in the order it expects and schedules a first bind.
 * A single flag word tracks whether a bind is pending. executeBindings clears it and also runs the
 * binding of the layout behind the view stub once that stub is inflated.
 */
package layoutbinding;

import android.util.SparseIntArray;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;
import androidx.recyclerview.widget.RecyclerView;

import com.brataro.affirmations.myaffirmations.R;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class AppBarMainBinding extends AppBarScreenBinding {
	
	/**
	 * Maps each view id to its slot in the array that mapBindings fills; slot 0 is not listed and
	 * is read as the root layout.
	 */
	private static final SparseIntArray viewIdMap;
	/**
	 * Starts at -1 (all bits set), so hasPendingBindings reports true until the first
	 * executeBindings.
	 */
	private long dirtyFlags = -1L;

	public AppBarMainBinding(DataBindingComponent bindingComponent, View view) {
		// The array has 13 slots: the root at 0 plus the 12 ids in viewIdMap.
		this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 13, null, viewIdMap));
	}

	@Override
	protected void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0L;
		}
		// getBinding stays null until the stub is inflated, so the inner layout is bound only
		// after that.
		if ((includedLayout.getBinding() != null)) {
			ViewDataBinding.executeBindingsOn(includedLayout.getBinding());
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized (this) {
			// Any nonzero value, including the initial -1 and the 1 set by invalidateAll, means a
			// bind is waiting.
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
		viewIdMap.put(R.id.app_bar, 1);
		viewIdMap.put(R.id.toolbar_layout, 2);
		viewIdMap.put(R.id.header_image, 3);
		viewIdMap.put(R.id.toolbar, 4);
		viewIdMap.put(R.id.scroll_view, 5);
		viewIdMap.put(R.id.folder_list, 6);
		viewIdMap.put(R.id.affirmation_list, 7);
		viewIdMap.put(R.id.empty_view, 8);
		viewIdMap.put(R.id.empty_icon, 9);
		viewIdMap.put(R.id.empty_text, 10);
		viewIdMap.put(R.id.viewStub, 11);
		viewIdMap.put(R.id.fab, 12);
	}

	private AppBarMainBinding(DataBindingComponent bindingComponent, View view, Object[] os) {
		// Arguments follow the superclass order, not slot order; for example the empty_text view
		// (slot 10) becomes titleView and fab (slot 12) becomes addButton.
		super(bindingComponent, view, 0
			,(AppBarLayout) os[1]
			,(FloatingActionButton) os[12]
			,(NestedScrollView) os[5]
			,(CoordinatorLayout) os[0]
			,(ImageView) os[9]
			,(ConstraintLayout) os[8]
			,(TextView) os[10]
			,(ImageView) os[3]
			,(RecyclerView) os[7]
			,(RecyclerView) os[6]
			,new ViewStubProxy((ViewStub) os[11])
			,(Toolbar) os[4]
			,(CollapsingToolbarLayout) os[2]
		);
		this.rootLayout.setTag(null);
		// Gives the stub's inner binding, once created, this binding as its container.
		this.includedLayout.setContainingBinding(this);
		setRootTag(view);
		invalidateAll();
	}
    
}
