/*
 * Abstract binding base for a dialog with a name and an author text input, each a TextInputLayout
 * with its TextInputEditText, plus cancel and confirm buttons. The constructor stores all six
 * views in public final fields in the order they are passed, so a subclass must hand them in that
 * exact order.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public abstract class AbstractStickerSetDialogBinding extends ViewDataBinding {

	public final AppCompatImageButton cancelButton;
	public final TextInputEditText stickerSetNameEditText;
	public final TextInputLayout stickerSetNameInputLayout;
	public final TextInputEditText stickerSetAuthorEditText;
	public final TextInputLayout stickerSetAuthorInputLayout;
	public final AppCompatButton yesButton;

	// Constructor
	public AbstractStickerSetDialogBinding(Object bindingComponent, View root, AppCompatImageButton cancelButton, TextInputEditText stickerSetNameEditText, TextInputLayout stickerSetNameInputLayout, TextInputEditText stickerSetAuthorEditText, TextInputLayout stickerSetAuthorInputLayout, AppCompatButton yesButton) {
		// The two TextInputLayout and two TextInputEditText parameters share types, so swapping
		// them still compiles but fills the wrong fields.
		super(0, root, bindingComponent);
		this.cancelButton = cancelButton;
		this.stickerSetNameEditText = stickerSetNameEditText;
		this.stickerSetNameInputLayout = stickerSetNameInputLayout;
		this.stickerSetAuthorEditText = stickerSetAuthorEditText;
		this.stickerSetAuthorInputLayout = stickerSetAuthorInputLayout;
		this.yesButton = yesButton;
	}

}
