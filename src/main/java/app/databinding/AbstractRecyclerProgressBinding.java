/*
 * Abstract binding base that holds a RecyclerView and a ProgressBar as public final fields. The
 * constructor sets them once from views a subclass has already looked up, after passing the
 * component and root on to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ProgressBar;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class AbstractRecyclerProgressBinding extends ViewDataBinding {

	// View_id                  -> field_declaration
	// R.id.emotesRecyclerView  → public final RecyclerView emotesRecyclerView;
	// R.id.progress_circular   → public final ProgressBar progressCircular;
	public final RecyclerView emotesRecyclerView;
	public final ProgressBar progressCircular;

	// Constructor
	public AbstractRecyclerProgressBinding(Object bindingComponent, View root, RecyclerView emotesRecyclerView, ProgressBar progressCircular) {
		super(0, root, bindingComponent);
		this.emotesRecyclerView = emotesRecyclerView;
		this.progressCircular = progressCircular;
	}

}
