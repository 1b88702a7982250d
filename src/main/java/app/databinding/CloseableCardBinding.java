/*
 * Binds a layout holding a CardView, a close ImageButton and title and description TextViews under
 * a root ConstraintLayout. The constructor maps the views into a five-slot array through
 * viewIdMap, tags the root with this binding and sets a dirty flag before requesting a rebind.
 * executeBindings only clears that flag.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class CloseableCardBinding extends AbstractFlatBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public CloseableCardBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		super(bindingComponent, root);

		final Object[] bindings = ViewDataBinding.mapBindings(
			root,         // Main view (constraint layout)
			5,            // Number of views in array
			viewIdMap     // Id list
		);

		final CardView cardView = (CardView) bindings[1];
		final ImageButton closeButton = (ImageButton) bindings[2];
		final TextView description = (TextView) bindings[4];
		final TextView title = (TextView) bindings[3];

		((ConstraintLayout) bindings[0]).setTag(null);

		root.setTag(R.id.dataBinding, this);

		synchronized (this) {
			// Field initializers run once super returns, so dirtyFlags goes from -1 to 1 here.
			// hasPendingBindings then stays true until executeBindings zeroes it.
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
		viewIdMap.put(R.id.close_btn, 2);
		viewIdMap.put(R.id.title, 3);
		viewIdMap.put(R.id.description, 4);
	}

}
