package app.databinding;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

/**
 * Binding for a layout whose only mapped view is the root element.
 */
public final class RootOnlyBinding extends AbstractRootBinding {

	// Variables
	public long dirtyFlags = -1;

	public RootOnlyBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(root, bindingComponent);

		// Only index 0 is read from the result, matching the count of 1.
		final Object[] bindings = ViewDataBinding.mapBindings(
			root,  // Main view
			1,     // Number of views in array
			null); // No id map

		((ConstraintLayout) bindings[0]).setTag(null);

		// A keyed tag, held apart from the plain tag cleared above, so that null does not erase
		// it.
		root.setTag(R.id.dataBinding, this);

		// Guarded by this, like executeBindings and hasPendingBindings, so the long write is seen whole across threads.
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

}
