// Stands in for androidx.databinding.ViewStubProxy (AAR): wraps a ViewStub and binds the layout it
// inflates.
package androidx.databinding;

import android.view.View;
import android.view.ViewStub;

public class ViewStubProxy {
    private ViewDataBinding binding;
    private ViewDataBinding containingBinding;

    public ViewStubProxy(ViewStub viewStub) {
        // A null stub is ignored here; the library's constructor would throw.
        if (viewStub == null) return;
        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            public void onInflate(ViewStub stub, View inflated) {
                binding = DataBindingUtil.bind(inflated, stub.getLayoutResource());
            }
        });
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public void setContainingBinding(ViewDataBinding containingBinding) {
        this.containingBinding = containingBinding;
    }
}
