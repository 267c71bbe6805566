/*
 * Stand-in for androidx.databinding.DataBindingComponent (the data-binding runtime, which no
 * registry here serves). The app's bindings use it as a type only.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
