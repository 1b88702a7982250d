package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.material.tabs.TabLayout;

import de.stickyee.R;

public final class MainPagerBinding extends AbstractAdPagerBinding {

	public static final SparseIntArray viewIdMap = new SparseIntArray();

	// Variables
	public long dirtyFlags = -1;

	public MainPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(
			root,         // Container
			5,            // Expected number of views
			viewIdMap     // Id list
		));
	}

	private MainPagerBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// AdView comes from index 4 and ViewPager from 2, as mapped below; the tab layout and
		// toolbar stay local.
		super(bindingComponent, root,
			(AdView) bindings[4],
			(ViewPager) bindings[2]);

		final TabLayout tabLayout = (TabLayout) bindings[3];
		final Toolbar toolbar = (Toolbar) bindings[1];

		((ConstraintLayout) bindings[0]).setTag(null);

		root.setTag(R.id.dataBinding, this);

		synchronized (this) {
			// Sets bit 0x2 rather than 0x1; hasPendingBindings tests only for nonzero, so either bit marks the
			// binding pending until executeBindings clears it.
			dirtyFlags = 0x2L;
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

	/**
	 * The body is empty, so a call here changes nothing in this binding.
	 */
	@Override
	public final void refreshAds() {}

	// Layout view ids and their index in the bindings array
	static {
		viewIdMap.put(R.id.toolbar, 1);
		viewIdMap.put(R.id.pager, 2);
		viewIdMap.put(R.id.tab_layout, 3);
		viewIdMap.put(R.id.bttvAdView, 4);
	}

}
