package com.evdeto.app.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdeto.app.R;
import com.evdeto.app.activity.AdImageActivity;
import com.evdeto.app.bean.resp.AdImageResp;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.Navigator;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 自定义滑动播放广告图的控件,支持自动播放
 * 
 */
@SuppressWarnings("deprecation")
@SuppressLint("HandlerLeak")
public class SlideShowView extends FrameLayout{
	private Activity activity;
	// 显示的图片
	private List<ImageView> imageViews;
	// 图片切换显示
	private ViewPager viewPager;
	// 滑动图片信息
	private List<AdImageResp.ImageListItem> adItems;
	// 圆点
	private List<View> dotViews;
	// 当前图片的索引号
	private int currentIndex = 0;
	// 定时任务
	private ScheduledExecutorService scheduler;
	private AutoSlideTask autoSlideTask;
	private SlideHandler handler;
	private SlidePagerAdapter pagerAdapter;
	private PageChangeListener pageChangeListener;

	public SlideShowView(Context context) {
		super(context);
		initViews(context);
	}

	public SlideShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(context);
	}

	public SlideShowView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(context);
	}

	private void initViews(Context context) {
		// Requires an Activity context; any other Context fails this cast at construction.
		activity = (Activity) context;
		imageViews = new ArrayList<ImageView>();
		dotViews = new ArrayList<View>();
		handler = new SlideHandler();
		autoSlideTask = new AutoSlideTask();
		pagerAdapter = new SlidePagerAdapter();
		pageChangeListener = new PageChangeListener();
	}

	/**
	 * 装填图片数据
	 */
	public final void setAdItems(List<AdImageResp.ImageListItem> pList) {
		// Null or empty input leaves the view unchanged and starts no scheduler.
		if (null==pList || pList.size() == 0) {
			return;
		}
		adItems = pList;
		// A further load replaces the pages, dots and scheduler of the one before.
		imageViews.clear();
		dotViews.clear();
		removeAllViews();
		if (scheduler != null) scheduler.shutdown();
		final View v = AndroidUtils.inflateLayout(activity, R.layout.view_slide_show);
		final ViewGroup dotLayout = (ViewGroup) v.findViewById(R.id.dotLayout);
		dotLayout.removeAllViews();
		// 圆点个数与图片个数相等
		int size=adItems.size();
		for (int i = 0; i < size; i++) {
			final ImageView view = new ImageView(activity);
			view.setTag(adItems.get(i));
			view.setScaleType(ImageView.ScaleType.FIT_XY);
			imageViews.add(view);
			final ImageView dotView = new ImageView(activity);
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			lp.leftMargin = 4;
			lp.rightMargin = 4;
			dotViews.add(dotView);
			// Only the first dot starts highlighted, matching the pager's initial page 0.
			if (i == 0) {
				dotViews.get(i).setBackgroundResource(
						R.drawable.dot_focus);
			} else {
				dotViews.get(i).setBackgroundResource(
						R.drawable.dot_blur);
			}
			dotLayout.addView(dotView, lp);
		}
		viewPager = (ViewPager) v.findViewById(R.id.viewPager);
		viewPager.setFocusable(true);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOnPageChangeListener(pageChangeListener);
		viewPager.setCurrentItem(0);
		this.addView(v);
		// The first switch happens 5 seconds after loading and then every 5 seconds.
		scheduler = Executors.newSingleThreadScheduledExecutor();
		// 每5秒自动切换一次
		scheduler.scheduleAtFixedRate(autoSlideTask, 5, 5, TimeUnit.SECONDS);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Back in a window: the auto-slide stopped at the detach starts again.
		if (scheduler != null && scheduler.isShutdown()) {
			scheduler = Executors.newSingleThreadScheduledExecutor();
			scheduler.scheduleAtFixedRate(autoSlideTask, 5, 5, TimeUnit.SECONDS);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The scheduler thread would otherwise keep running and hold this view and its activity.
		if (scheduler != null) scheduler.shutdown();
		super.onDetachedFromWindow();
	}

	/**
	 * 自动切换任务
	 */
	private final class AutoSlideTask implements Runnable {
		@Override
		public void run() {
			// The lock is the pager itself, so this task can only run after setAdItems has
			// assigned viewPager, which it does before scheduling.
			synchronized (viewPager) {
				// Advances on the scheduler thread and wraps to 0 after the last image, e.g. with
				// 3 images the index runs 1, 2, 0, 1. Throws if the image list is empty, which
				// setAdItems prevents by not scheduling then.
				currentIndex = (currentIndex + 1) % imageViews.size();
				// The page change must run on the UI thread, so this thread only posts a message
				// and the handler applies currentIndex there.
				handler.obtainMessage().sendToTarget(); // 通过Handler切换图片
			}
		}
	}

	/**
	 * 切换当前显示的图片
	 */
	private final class SlideHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			viewPager.setCurrentItem(currentIndex);// 切换当前显示的图片
		}
	}

	/**
	 * 当ViewPager中页面的状态发生改变时调用
	 * 
	 */
	private final class PageChangeListener implements ViewPager.OnPageChangeListener {

		/**
		 * This method will be invoked when a new page becomes selected.
		 * position: Position index of the new selected page.
		 */
		@Override
		public void onPageSelected(int position) {
			// Keeps the auto-slide counter in step with user swipes, so the next tick moves on
			// from the page the user chose. Under the task's lock, so neither update is lost.
			synchronized (viewPager) {
				currentIndex = position;
			}
			for (int i = 0; i < dotViews.size(); i++) {
				if (i == position) {
					dotViews.get(position).setBackgroundResource(
							R.drawable.dot_focus);
				} else {
					dotViews.get(i).setBackgroundResource(
							R.drawable.dot_blur);
				}
			}
		}

		/**
		 * This method will be invoked when the current page is scrolled,
		 * either as part of a programmatically initiated smooth scroll or a
		 * user initiated touch scroll.
		 */
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		/**
		 * Called when the scroll state changes.
		 */
		@Override
		public void onPageScrollStateChanged(int state) {

		}
	}

	/**
	 * 填充ViewPager的页面适配器
	 */
	private final class SlidePagerAdapter extends PagerAdapter {
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView(imageViews.get(position));
		}

		/**
		 * 获得所有页面数量
		 */
		@Override
		public int getCount() {
			return imageViews.size();
		}

		/**
		 * 初始化给定位置的页面。
		 */
		@Override
		public Object instantiateItem(View container, int position) {
			// Pages are created from the prebuilt list, so the position must be below
			// imageViews.size().
			final ImageView imageView=imageViews.get(position);
			// The tag set in setAdItems carries the ad item whose poster is shown and whose
			// redirect opens on click.
			final AdImageResp.ImageListItem item = (AdImageResp.ImageListItem) imageView.getTag();
			ImageLoaderUtils.displayImageWithoutPlaceholder(item.posterurl, imageView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					final Bundle bundle = new Bundle();
					bundle.putString("adimageURL", item.redirecturl);
					Navigator.startActivityWithExtras(activity, AdImageActivity.class, bundle);
				}
			});
			((ViewPager) container).addView(imageViews.get(position));
			return imageViews.get(position);
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its ImageView, returned by instantiateItem.
			return view == object;
		}
	}
}
