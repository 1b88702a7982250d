// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which no package
// registry here serves.
package androidx.databinding;

public interface DataBindingComponent {
}
