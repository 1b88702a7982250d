/*
 * Binds a card layout made of a root ConstraintLayout with a CardView and an emote ImageView.
 * mapBindings fills a three-slot array: the code expects the root in slot 0 and takes slots 1 and
 * 2 from viewIdMap. The constructor then tags the root with this binding, marks it dirty and
 * requests a rebind, which executeBindings answers by clearing the flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class EmoteCardBinding extends AbstractCardBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public EmoteCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);
		final Object[] bindings = ViewDataBinding.mapBindings(
			root, 3, viewIdMap);

		final CardView cardView = (CardView) bindings[1];
		final ImageView emoteImageView = (ImageView) bindings[2];

		((ConstraintLayout) bindings[0]).setTag(null);

		// Stored under R.id.dataBinding so the binding can be fetched back from the root view
		// alone.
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
		viewIdMap.put(R.id.card_view, 1);
		viewIdMap.put(R.id.emoteImageView, 2);
	}

}
