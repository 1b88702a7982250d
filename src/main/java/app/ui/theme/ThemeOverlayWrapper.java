package app.ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.stickyee.R;

import androidx.appcompat.view.ContextThemeWrapper;

/** Utility for extracting theme resource ids and creating theme overlay context wrappers. */
public final class ThemeOverlayWrapper {
    public static final int[] THEME_ATTRS = {android.R.attr.theme, R.attr.theme};
    public static final int[] OVERLAY_ATTRS = {R.attr.materialThemeOverlay};

    /**
     * Returns a {@link ContextThemeWrapper} applying the theme overlay provided in the
     * {@code materialThemeOverlay} attribute, or the context if no theme overlay is specified.
     */
    public static Context wrapWithOverlay(Context context, AttributeSet attrs, int defStyleAttr,
            int defStyleRes) {
        TypedArray a = context.obtainStyledAttributes(attrs, OVERLAY_ATTRS, defStyleAttr, defStyleRes);
        // A result of 0 means no materialThemeOverlay was given, and the context is then returned
        // unchanged.
        final int themeOverlayResourceId = a.getResourceId(0, 0);
        a.recycle();

        // Skips wrapping when the context is already a ContextThemeWrapper whose getThemeResId()
        // equals this overlay id, so the same overlay is not stacked twice.
        final boolean themeOverlayAlreadyWrapped =
                (context instanceof ContextThemeWrapper
                        && ((ContextThemeWrapper) context).getThemeResId() == themeOverlayResourceId);

        if (themeOverlayResourceId != 0 && !themeOverlayAlreadyWrapped) {
            context = new ContextThemeWrapper(context, themeOverlayResourceId);

            // Read through the wrapped context so the view's own theme resolves against the
            // overlay. android:theme takes precedence over the app theme attribute when both are
            // set.
            final TypedArray typedArray = context.obtainStyledAttributes(attrs, THEME_ATTRS);
            final int theme1ResourceId = typedArray.getResourceId(0, 0);
            final int theme2ResourceId = typedArray.getResourceId(1, 0);
            typedArray.recycle();
            int theme = theme1ResourceId != 0 ? theme1ResourceId : theme2ResourceId;
            if (theme != 0) {
                // Apply the theme given on the view itself on top of the overlay, forcing its values.
                context.getTheme().applyStyle(theme, true);
            }
        }

        return context;
    }
}
