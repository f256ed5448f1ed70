// Stands in for the data binding runtime (android.databinding), which no registry serves: the
// component that generated bindings receive. This app declares no binding adapters, so it has no members.
package android.databinding;

public interface DataBindingComponent {
}
