/*
 * Binds a progress layout with a cancel AppCompatImageButton, a ProgressBar and a description
 * TextView under a root ConstraintLayout. Views land in a four-slot array by their viewIdMap index
 * and are cast to their types, and the root is tagged with this binding. The constructor sets
 * dirtyFlags to 1 and requests a rebind. executeBindings resets the flag to 0, and
 * hasPendingBindings reports whether it is nonzero.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class EmoteConversionProgressBinding extends AbstractFlatBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public EmoteConversionProgressBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);

		// The count of 4 is one more than the highest index in viewIdMap, which leaves slot 0 for
		// the root.
		final Object[] bindings = ViewDataBinding.mapBindings(
			root,         // Main view (constraint layout)
			4,            // Number of views in array
			viewIdMap     // Id list
		);

		final AppCompatImageButton cancelButton = (AppCompatImageButton) bindings[1];
		final ProgressBar progressConvert = (ProgressBar) bindings[2];
		final TextView progressDescription = (TextView) bindings[3];

		((ConstraintLayout) bindings[0]).setTag(null);

		root.setTag(R.id.dataBinding, this);

		// Set under the lock shared with executeBindings and hasPendingBindings.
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
		viewIdMap.put(R.id.cancel_emote_conversion_button, 1);
		viewIdMap.put(R.id.progressConvert, 2);
		viewIdMap.put(R.id.progressDescription, 3);
	}

}
