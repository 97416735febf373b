// Stands in for the data binding runtime's DataBindingComponent (databinding-runtime, not served).
package androidx.databinding;

public interface DataBindingComponent {
}
