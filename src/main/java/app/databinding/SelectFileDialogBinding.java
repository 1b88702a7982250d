/*
 * Binds a file-selection dialog with a title, a cancel image button and two AppCompatButtons under
 * a root ConstraintLayout. All views stay local to the constructor, so the binding exposes none of
 * them. Its work is mapping the five slots, tagging the root with this binding and setting
 * dirtyFlags to 1 before requesting a rebind, which executeBindings completes by clearing the
 * flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class SelectFileDialogBinding extends AbstractCardBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public SelectFileDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
		final Object[] bindings = ViewDataBinding.mapBindings(
			root, 5, viewIdMap);

		// Each cast checks its slot's type, so a view of another class at that id throws
		// ClassCastException.
		final AppCompatButton bettertvButton = (AppCompatButton) bindings[3];
		final AppCompatImageButton cancelButton = (AppCompatImageButton) bindings[2];
		final AppCompatTextView dialogTitle = (AppCompatTextView) bindings[1];
		final AppCompatButton selectFileButton = (AppCompatButton) bindings[4];

		((ConstraintLayout) bindings[0]).setTag(null);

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
		viewIdMap.put(R.id.dialogTitle, 1);
		viewIdMap.put(R.id.cancel_button, 2);
		viewIdMap.put(R.id.bettertv_button, 3);
		viewIdMap.put(R.id.select_file_button, 4);
	}

}
