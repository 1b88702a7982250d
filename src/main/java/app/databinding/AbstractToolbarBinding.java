/*
 * Abstract binding base that exposes a single Toolbar as a public final field, assigned from the
 * view the subclass passes to the constructor.
 */
package app.databinding;

import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

public abstract class AbstractToolbarBinding extends ViewDataBinding {

	// View_id                     -> field_declaration
	// R.id.toolbar                → public final Toolbar toolbar;
	public final Toolbar toolbar;

	// Constructor
	public AbstractToolbarBinding(Object bindingComponent, View root, Toolbar toolbar) {
		super(0, root, bindingComponent);
		this.toolbar = toolbar;
	}

}
