package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;

/**
 * This binding references the AdView and the ViewPager of its layout.
 */
public abstract class AbstractAdPagerBinding extends ViewDataBinding {

	// View_id                -> field_declaration
	// R.id.bttvAdView        → public final AdView adView;
	// R.id.pager             → public final ViewPager pager;
	public final AdView adView;
	public final ViewPager pager;

	/* Constructor */
	public AbstractAdPagerBinding(Object bindingComponent, View root, AdView adView, ViewPager pager) {
		// The component is accepted as Object; subclasses hand in their DataBindingComponent instance.
		super(0, root, bindingComponent);
		this.adView = adView;
		this.pager = pager;
	}

	/**
	 * Abstract, so every concrete pager binding must define it, even with an empty body.
	 */
	public abstract void refreshAds();

}
