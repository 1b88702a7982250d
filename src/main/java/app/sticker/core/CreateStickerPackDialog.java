/*
 * Dialog fragment for entering a new pack's details. The fragment lifecycle calls onCreateView
 * before onViewCreated, so the binding is set when onViewCreated wires the buttons. The confirm
 * button goes to CreateStickerPackClickListener with an Intent for StickerPackDetailsActivity, and
 * the cancel button goes to DialogDismissClickListener. onStart then sizes the shown dialog's
 * window.
 */
package app.sticker.core;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.databinding.DataBindingUtil;

import app.databinding.AbstractStickerSetDialogBinding;
import app.stickers.ui.DialogDismissClickListener;

import de.talrolor.stickyee.StickerPackDetailsActivity;
import de.stickyee.R;

/**
 * Dialog for naming a new sticker pack. animated goes into both the created pack and the tracked
 * event.
 */
public final class CreateStickerPackDialog extends AppCompatDialogFragment {
    public static final int $stable;
    /**
     * Set in onCreateView; getBinding returns null until then.
     */
    public AbstractStickerSetDialogBinding binding;
    public final boolean animated;

    public CreateStickerPackDialog(boolean animated) {
        super();
        this.animated = animated;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The Intent is built once per view creation and reused for every confirm click.
        Intent intent = new Intent(requireContext(), StickerPackDetailsActivity.class);
        getBinding().yesButton.setOnClickListener(new CreateStickerPackClickListener(this, intent));
        getBinding().cancelButton.setOnClickListener(new DialogDismissClickListener(1, this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment manager adds the returned root to the
        // container itself.
        this.binding = DataBindingUtil.inflate(inflater, R.layout.create_sticker_pack_dialog, container, false);
        return getBinding().root;
    }

    @Override
    public final void onStart() {
        // super.onStart runs first, so the dialog has been shown before its window is resized.
        super.onStart();
        Dialog dialog = getDialog();

        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // full width, wrapped height
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    public final AbstractStickerSetDialogBinding getBinding() {
        return this.binding;
    }

    static {
        $stable = 0;
    }
}
