package app.databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Base exposing the search views; SearchEmotesBinding fills it from indices 2 to 6 of its array.
 */
public abstract class AbstractSearchBinding extends ViewDataBinding {

	// View_id                  -> field_declaration
	// R.id.emotesRecyclerView  → public final RecyclerView emotesRecyclerView;
	// R.id.errorMessage        → public final TextView errorMessage;
	// R.id.progress_circular   → public final ProgressBar progressCircular;
	// R.id.searchButton        → public final AppCompatImageButton searchButton;
	// R.id.searchWord          → public final AppCompatEditText searchWord;
	public final RecyclerView emotesRecyclerView;
	public final TextView errorMessage;
	public final ProgressBar progressCircular;
	public final AppCompatImageButton searchButton;
	public final AppCompatEditText searchWord;

	// Constructor
	public AbstractSearchBinding(Object bindingComponent, View root, RecyclerView emotesRecyclerView, TextView errorMessage, ProgressBar progressCircular, AppCompatImageButton searchButton, AppCompatEditText searchWord) {
		// Parameters are in field order, not index order: recycler 4, error 5, progress 6, button
		// 3, word 2.
		super(0, root, bindingComponent);
		this.emotesRecyclerView = emotesRecyclerView;
		this.errorMessage = errorMessage;
		this.progressCircular = progressCircular;
		this.searchButton = searchButton;
		this.searchWord = searchWord;
	}

}
