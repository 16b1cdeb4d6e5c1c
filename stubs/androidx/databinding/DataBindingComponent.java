// Stands in for androidx.databinding.DataBindingComponent (AAR): the marker interface handed to bindings.
package androidx.databinding;

public interface DataBindingComponent {
}
