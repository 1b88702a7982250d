package app.stickers.ui;

import android.view.View;

import androidx.lifecycle.Observer;

/**
 * Shows a sticker's remove button while edit mode is on and hides it otherwise.
 */
public final class EditModeObserver implements Observer<Boolean> {
    public final View removeButton;

    public EditModeObserver(View removeButton) {
        this.removeButton = removeButton;
    }

    @Override
    public final void onChanged(Boolean isEditMode) {
        removeButton.setVisibility(isEditMode ? View.VISIBLE : View.GONE);
    }
}
