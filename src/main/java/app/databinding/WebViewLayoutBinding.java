/*
 * Binds a screen with a Toolbar and a WebView under a root ConstraintLayout. The public
 * constructor maps three slots and delegates, so the WebView in slot 2 can be passed to the
 * superclass field, while the Toolbar in slot 1 is only cast locally. The root is then tagged with
 * this binding, dirtyFlags is set to 1 and a rebind is requested.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import de.stickyee.R;

public final class WebViewLayoutBinding extends AbstractWebViewBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public WebViewLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		// A view found at one of these ids but of another class makes the later casts throw
		// ClassCastException.
		this(bindingComponent, root, ViewDataBinding.mapBindings(root, 3, viewIdMap));
	}

	private WebViewLayoutBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		super(bindingComponent, root, (WebView) bindings[2]);

		final Toolbar toolbar = (Toolbar) bindings[1];

		((ConstraintLayout) bindings[0]).setTag(null);

		root.setTag(R.id.dataBinding, this);

		// The same lock as executeBindings and hasPendingBindings keeps the long write and reads consistent.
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
		viewIdMap.put(R.id.webview, 2);
	}

}
