/*
 * Abstract ViewDataBinding base that hands its binding component and root view straight to the
 * superclass.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractCardBinding extends ViewDataBinding {

	// Constructor
	public AbstractCardBinding(Object bindingComponent, View root) {
		super(0, root, bindingComponent);
	}

}
