/*
 * Binds an emote list item: a CardView, an emote ImageView, an info ImageView and name and author
 * TextViews under a root ConstraintLayout. The public constructor maps the views before
 * delegating, so the private constructor can hand four of them to the superclass's public fields.
 * It then tags the root with this binding, marks it dirty and requests a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class EmoteItemBinding extends AbstractEmoteItemBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public EmoteItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// mapBindings runs inside the this(...) argument because Java allows no statements before
		// the super call. viewIdMap is already filled by the static block, which runs at class
		// initialization.
		this(bindingComponent, root, ViewDataBinding.mapBindings(root, 6, viewIdMap));
	}

	private EmoteItemBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root,
			(TextView) bindings[5],
			(ImageView) bindings[2],
			(TextView) bindings[4],
			(ImageView) bindings[3]);

		final CardView cardView = ((CardView) bindings[1]);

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
		viewIdMap.put(R.id.card_view, 1);
		viewIdMap.put(R.id.emoteImageView, 2);
		viewIdMap.put(R.id.info, 3);
		viewIdMap.put(R.id.emoteName, 4);
		viewIdMap.put(R.id.emoteAuthorName, 5);
	}

}
