/*
 * Holds the unlock button of one RecyclerView row, looked up once. A layout missing
 * sticker_pack_unlock_button fails at construction with a message naming the lookup.
 */
package app.stickers.ui;

import android.view.View;
import android.widget.Button;

import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;
import kotlin.jvm.internal.Intrinsics;

public final class UnlockViewHolder extends RecyclerView.ViewHolder {
    public final Button unlockButton;

    public UnlockViewHolder(View container) {
        super(container);
        View unlockButtonView = container.findViewById(R.id.sticker_pack_unlock_button);
        Intrinsics.checkNotNullExpressionValue(unlockButtonView, "container.findViewById(i…icker_pack_unlock_button)");
        unlockButton = (Button) unlockButtonView;
    }
}
