// Stand-in for androidx.databinding:databinding-runtime (DataBindingComponent), which no package
// registry here serves. Kept under the short name the generated bindings use.
package androidx.databinding;

public interface c_2 {
}
