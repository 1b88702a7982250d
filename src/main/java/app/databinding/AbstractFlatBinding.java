/*
 * Abstract ViewDataBinding base that hands its binding component and root view straight to the
 * superclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractFlatBinding extends ViewDataBinding {

	// Constructor
	public AbstractFlatBinding(Object bindingComponent, View root) {
		super(0, root, bindingComponent);
	}

}
