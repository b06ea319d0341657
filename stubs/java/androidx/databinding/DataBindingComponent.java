/*
 * Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no
 * registry here serves: the component a binding may be given.
 */
package androidx.databinding;

public interface DataBindingComponent {
}
