/*
 * Binds a list screen with a RecyclerView and a ProgressBar under a root ConstraintLayout. The
 * views are looked up once into a three-slot array and passed to the superclass, which keeps them
 * as public final fields. The root is then tagged with this binding and a rebind is requested with
 * dirtyFlags set to 1.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

public final class EmotesListBinding extends AbstractRecyclerProgressBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public EmotesListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(
			root,         // Main view (constraint layout)
			3,            // Number of views in array
			viewIdMap     // Id list
		));
	}

	/**
	 * Private, so it is reached only through the public constructor, which supplies the mapped
	 * array. Slot 1 becomes emotesRecyclerView and slot 2 becomes progressCircular.
	 */
	private EmotesListBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root,
			(RecyclerView) bindings[1],
			(ProgressBar) bindings[2]);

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
		viewIdMap.put(R.id.emotesRecyclerView, 1);
		viewIdMap.put(R.id.progress_circular, 2);
	}

}
