/*
 * Binds the sticker set dialog: a title, name and author input layouts with their edit texts, a
 * confirm button and a cancel image button, all under a root ConstraintLayout. The public
 * constructor maps eight slots through viewIdMap and delegates, so six of the views can be passed
 * to the superclass's public fields, while the title stays a local cast. The constructor then tags
 * the root with this binding and sets dirtyFlags to 1 before requesting a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import de.stickyee.R;

public final class StickerSetDialogBinding extends AbstractStickerSetDialogBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public StickerSetDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// Eight slots cover index 0 for the root plus the seven ids the static block registers.
		// That block runs at class initialization, before any constructor reads viewIdMap.
		this(bindingComponent, root, ViewDataBinding.mapBindings(
			root,         // Container
			8,            // Expected number of views
			viewIdMap     // Id list
		));
	}

	private StickerSetDialogBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root,
			(AppCompatImageButton) bindings[7],
			(TextInputEditText) bindings[5],
			(TextInputLayout) bindings[4],
			(TextInputEditText) bindings[3],
			(TextInputLayout) bindings[2],
			(AppCompatButton) bindings[6]);

		final AppCompatTextView dialogTitle = (AppCompatTextView) bindings[1];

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
		viewIdMap.put(R.id.stickerSetNameInputLayout, 2);
		viewIdMap.put(R.id.stickerSetNameEditText, 3);
		viewIdMap.put(R.id.stickerSetAuthorInputLayout, 4);
		viewIdMap.put(R.id.stickerSetAuthorEditText, 5);
		viewIdMap.put(R.id.yesButton, 6);
		viewIdMap.put(R.id.cancelButton, 7);
	}

}
