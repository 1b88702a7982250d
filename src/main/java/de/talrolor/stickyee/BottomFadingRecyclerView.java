/*
 * RecyclerView that reports zero top fading-edge strength, so when fading edges are enabled only
 * the bottom one fades.
 */
package de.talrolor.stickyee;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

public class BottomFadingRecyclerView extends RecyclerView {
    public BottomFadingRecyclerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    @Override
    public float getTopFadingEdgeStrength() {
        return 0.0f;
    }
}
