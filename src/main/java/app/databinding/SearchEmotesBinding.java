/*
 * Binds a search screen: a search field and button inside an inner ConstraintLayout, plus a result
 * RecyclerView, an error TextView and a ProgressBar. The public constructor maps seven slots
 * through viewIdMap and delegates, so five views can reach the superclass fields. The private
 * constructor then casts the inner container, tags the root with this binding and marks it dirty
 * before requesting a rebind.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import de.stickyee.R;

public final class SearchEmotesBinding extends AbstractSearchBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public SearchEmotesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(
			root, 7, viewIdMap));
	}

	private SearchEmotesBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Arguments follow the superclass parameter order, not slot order. Slot 4 is the list, 5
		// the error text, 6 the progress bar, 3 the button and 2 the field.
		super(bindingComponent, root,
			(RecyclerView) bindings[4],
			(TextView) bindings[5],
			(ProgressBar) bindings[6],
			(AppCompatImageButton) bindings[3],
			(AppCompatEditText) bindings[2]);

		final ConstraintLayout searchContainer = (ConstraintLayout) bindings[1];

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
		viewIdMap.put(R.id.searchContainer, 1);
		viewIdMap.put(R.id.searchWord, 2);
		viewIdMap.put(R.id.searchButton, 3);
		viewIdMap.put(R.id.emotesRecyclerView, 4);
		viewIdMap.put(R.id.errorMessage, 5);
		viewIdMap.put(R.id.progress_circular, 6);
	}

}
