/*
 * Binds a list of fragments to a ViewPager and forwards page selection to one optional listener.
 * The constructor both registers the adapter and installs itself as the pager's page-change
 * listener, so creating it is all the wiring needed. Scroll callbacks are ignored; only
 * onPageSelected is passed on.
 */
package com.jalvirel.auto.driver.helper;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

/**
 * Fragment pages for a ViewPager: binds itself to the pager as adapter and page listener and
 * reports each selected page to its OnExtraPageChangeListener.
 */
public class FragmentViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private final List<Fragment> fragments;
	private OnExtraPageChangeListener onExtraPageChangeListener;

	public FragmentViewPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager, List<Fragment> fragments) {
		super(fragmentManager);
		this.fragments = fragments;
		// Setting the adapter from inside the constructor means the pager is ready as soon as the
		// object exists; setting another adapter afterwards would detach this one.
		viewPager.setAdapter(this);
		// Replacing the pager's listener here means any listener set on it before is dropped.
		viewPager.setOnPageChangeListener(this);
	}

	@Override
	public Fragment getItem(int position) {
		// The fragment is returned as stored; FragmentPagerAdapter asks for it again only if the
		// fragment manager does not already hold that page.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	public void setOnExtraPageChangeListener(OnExtraPageChangeListener onExtraPageChangeListener) {
		this.onExtraPageChangeListener = onExtraPageChangeListener;
	}

	@Override
	public void onPageSelected(int position) {
		// The listener is optional and may be set after construction; pages selected before then
		// report nothing.
		if (onExtraPageChangeListener != null) {
			onExtraPageChangeListener.onExtraPageSelected(position);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	/** 页面切换监听 */
	public interface OnExtraPageChangeListener {
		void onExtraPageSelected(int position);
	}
}
