/*
 * Animatable Float property that gives a ViewGroup one alpha value. The value is pushed to each
 * child and remembered in a view tag.
 */
package app.ui.animation;

import android.util.Property;
import android.view.ViewGroup;

import de.stickyee.R;

public final class ChildrenAlphaProperty extends Property {
    public static final ChildrenAlphaProperty INSTANCE = new ChildrenAlphaProperty();

    public ChildrenAlphaProperty() {
        super(Float.class, "childrenAlpha");
    }

    @Override
    public Object get(Object object) {
        Float alpha = (Float) ((ViewGroup) object).getTag(R.id.mtrl_internal_children_alpha_tag);

        // With no tag stored yet, the property reads as fully opaque, 1.0.
        return alpha != null ? alpha : 1.0F;
    }

    @Override
    public void set(Object object, Object value) {
        ViewGroup viewGroup = (ViewGroup) object;
        // Only the current children are changed; children added later keep their own alpha.
        float alpha = (float) value;
        viewGroup.setTag(R.id.mtrl_internal_children_alpha_tag, alpha);

        for (int i = 0, len = viewGroup.getChildCount(); i < len; i++) {
            viewGroup.getChildAt(i).setAlpha(alpha);
        }
    }
}
