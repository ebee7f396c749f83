/*
 * Serves a fixed list of page fragments to a ViewPager and labels them with three fixed titles.
 * addFragment has to run before the adapter is attached to a pager, since getCount and getItem
 * read the list it stores.
 */
package com.example.takecarepetapp.home;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HomePagerAdapter extends FragmentPagerAdapter {
	private List<Fragment> fragmentList;
	private List<String> fragmentTitleList = new ArrayList<String>();

	public HomePagerAdapter(FragmentManager fm) {
		super(fm);

	}

	/**
	 * 添加fragmentList
	 */
	public void addFragment( List<Fragment> fragmentList ) {
		// The caller's list is kept by reference, so changes made to it later show through here.
		// Each call appends three more titles.
		this.fragmentList = fragmentList;
		fragmentTitleList.add( "最新" );
		fragmentTitleList.add( "热门" );
		fragmentTitleList.add( "附近" );
	}


	@Override
	public void setPrimaryItem( ViewGroup container, int position, Object object ) {
		super.setPrimaryItem( container, position, object );
	}

	@Override
	public int getCount() {
		return fragmentList.size();
	}

	@Override
	public Fragment getItem( int position ) {
		return fragmentList.get( position );
	}

	@Override
	public CharSequence getPageTitle( int position ) {
		// Titles are looked up by position, so they match the pages only while there are no more
		// pages than titles.
		return fragmentTitleList.get( position );
	}
}
