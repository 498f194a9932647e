/*
 * A fragment holding a three-page ViewPager. The adapter is kept in a field across view
 * recreations, and the pages are created once by LightPageFragment.create(0 to 2). The host
 * switches pages with setCurrentPage, and refreshAnimation reloads page 2.
 */
package ch.papers.policeLight.ui.light;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ch.papers.policeLight.R;
import ch.papers.policeLight.ui.HostActivity;
import ch.papers.policeLight.ui.light.page.LightPageFragment;

/**
 * The light pager: page 0 starts the chosen profile, page 1 syncs it with another phone, page 2
 * lists its blinks for editing.
 */
public class LightFragment extends Fragment {
	public FragmentPagerAdapter pagerAdapter;
	private ViewPager viewPager;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewPager = (ViewPager) inflater.inflate(R.layout.fragment_light, container, false);
		// Made only once, so a recreated view reuses the same page instances.
		if (pagerAdapter == null) pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
			private final Fragment[] pages = {LightPageFragment.create(0), LightPageFragment.create(1),
					LightPageFragment.create(2)};

			@Override
			public Fragment getItem(int position) {
				return pages[position];
			}

			/** A page restored after a recreation takes the place of the one made here. */
			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// The pager may return an earlier instance from the fragment manager; storing it
				// keeps getItem(2) pointing at the page actually shown.
				return pages[position] = (Fragment) super.instantiateItem(container, position);
			}

			@Override
			public int getCount() {
				return pages.length;
			}
		};
		viewPager.setAdapter(pagerAdapter);
		return viewPager;
	}

	@Override
	public void onResume() {
		super.onResume();
		((HostActivity) getActivity()).enableListNavigation(true);
	}

	public void setCurrentPage(int page) {
		// page must be 0, 1 or 2, and onCreateView must have run, or viewPager is null.
		viewPager.setCurrentItem(page);
	}

	/** The chosen profile changed: the blinks page shows the new one. */
	public void refreshAnimation() {
		((LightPageFragment) pagerAdapter.getItem(2)).refresh();
	}
}
