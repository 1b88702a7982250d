/*
 * Abstract ViewDataBinding base whose constructor, unlike its siblings here, takes the root view
 * before the component.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractRootBinding extends ViewDataBinding {

	// Constructor
	public AbstractRootBinding(View root, Object bindingComponent) {
		super(0, root, bindingComponent);
	}

}
