/*
 * Abstract binding base that exposes a single WebView as a public final field, assigned from the
 * view the subclass passes in.
 */
package app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractWebViewBinding extends ViewDataBinding {

	// View_id                  -> field_declaration
	// R.id.webview             → public final WebView webView;
	public final WebView webView;

	// Constructor
	public AbstractWebViewBinding(Object bindingComponent, View root, WebView webView) {
		super(0, root, bindingComponent);
		this.webView = webView;
	}

}
