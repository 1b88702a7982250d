/*
 * Binds a layout with only a Toolbar under a root ConstraintLayout. The constructor maps two slots
 * and casts the Toolbar without keeping it in a field. It then tags the root with this binding and
 * sets dirtyFlags to 1 before requesting a rebind, after which executeBindings clears the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class ToolbarLayoutBinding extends AbstractSimpleBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public ToolbarLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
		final Object[] bindings = ViewDataBinding.mapBindings(
			root, 2, viewIdMap);

		final Toolbar toolbar = (Toolbar) bindings[1];

		((ConstraintLayout) bindings[0]).setTag(null);

		// Keyed by R.id.dataBinding so the binding can be fetched back from the root view.
		root.setTag(R.id.dataBinding, this);

		synchronized (this) {
			dirtyFlags = 0x1L;
		}

		this.requestRebind();
	}

	@Override
	public final void executeBindings() {
		synchronized (this) {
			dirtyFlags = 0;
		}
	}

	@Override
	public final boolean hasPendingBindings() {
		synchronized (this) {
			return dirtyFlags != 0;
		}
	}

	// Layout view ids and their index in the bindings array
	static {
		viewIdMap.put(R.id.toolbar, 1);
	}

}
