/*
 * Shows a four-page swipe guide built from four copies of the same layout. GuidePagerAdapter hands
 * the pages to the ViewPager by position. PageSelectListener sets a page's image only when that
 * page is selected. On the last page it also reveals the button, whose click reaches onClick and
 * closes the activity.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.evdeto.app.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends BaseActivity {

	/**
	 * Filled once in initView; its order is the page order that both the adapter and the listener
	 * index into.
	 */
	private List<View> pages;
	private ViewPager viewPager;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_guide);
		initView(bundle);
	}
	
	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
		pages = new ArrayList<View>();
		
		LayoutInflater inflater = LayoutInflater.from(activity);
		pages.add(inflater.inflate(R.layout.viewpager_guide, null));
		pages.add(inflater.inflate(R.layout.viewpager_guide, null));
		pages.add(inflater.inflate(R.layout.viewpager_guide, null));
		pages.add(inflater.inflate(R.layout.viewpager_guide, null));
		
		viewPager = (ViewPager) findViewById(R.id.viewPager);
		// With four pages, a limit of 3 lets every page stay attached once created, so images set
		// on selection are kept when swiping back.
		viewPager.setOffscreenPageLimit(3);
		viewPager.setAdapter(new GuidePagerAdapter());
		viewPager.setOnPageChangeListener(new PageSelectListener());
	}
	
	@Override
	public void onClick(View v) {
		// Only the button on the last page has this activity as its listener, and it is given that
		// listener only after page 3 has been selected.
		if (v.getId() == R.id.guide_btn) {
			activity.finish();
		}
	}
	
	final class PageSelectListener implements ViewPager.OnPageChangeListener {
		public final void onPageScrollStateChanged(int state) {}
		public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
		/**
		 * Pages 0 to 2 only get their image. Page 3 also makes the button visible and wires its
		 * click, so the guide can be closed only from the last page.
		 */
		public final void onPageSelected(int position) {
			View page = pages.get(position);
			ImageView contentIv = (ImageView) page.findViewById(R.id.guide_iv);
			Button guideBtn = (Button) page.findViewById(R.id.guide_btn);
			if (position == 0) {
				contentIv.setImageResource(R.drawable.guide_1);
			} else if (position == 1) {
				contentIv.setImageResource(R.drawable.guide_2);
			} else if (position == 2) {
				contentIv.setImageResource(R.drawable.guide_3);
			} else if (position == 3) {
				contentIv.setImageResource(R.drawable.guide_4);
				guideBtn.setVisibility(View.VISIBLE);
				guideBtn.setOnClickListener(GuideActivity.this);
			}
		}
	}
	
	final class GuidePagerAdapter extends PagerAdapter {	
		public final int getCount() {
			return pages.size();
		}
		public final boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		/**
		 * The page view itself is returned as the key, which is why isViewFromObject can compare
		 * by identity.
		 */
		public final Object instantiateItem(ViewGroup container,
				int position) {
			((ViewPager) container).addView(pages.get(position));
			return pages.get(position);
		}
		/**
		 * Removes the same view that instantiateItem added for this position; the view stays in
		 * the list and can be added again later.
		 */
		public final void destroyItem(ViewGroup container, int position,
				Object object) {
			((ViewPager) container).removeView(pages.get(position));
		}
	}
	
}
