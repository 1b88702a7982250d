/*
 * Binds a sticker pack list screen: a Toolbar, an error TextView and a RecyclerView under a root
 * ConstraintLayout. The public constructor maps four slots and delegates, so the Toolbar in slot 1
 * can be passed to the superclass field, while the error text and list are only cast locally. The
 * root is then tagged with this binding, dirtyFlags is set to 1 and a rebind is requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

public final class StickerPackListBinding extends AbstractToolbarBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public StickerPackListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(
			root,         // Container
			4,            // Expected number of views
			viewIdMap     // Id list
		));
	}

	private StickerPackListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (Toolbar) bindings[1]);

		final TextView errorMessage = (TextView) bindings[2];
		final RecyclerView stickerPackList = (RecyclerView) bindings[3];

		((ConstraintLayout) bindings[0]).setTag(null);

		root.setTag(R.id.dataBinding, this);

		// hasPendingBindings now returns true until the rebind reaches executeBindings and resets
		// the flag to 0.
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
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.error_message, 2);
		viewIdMap.put(R.id.sticker_pack_list, 3);
	}

}
