/*
 * Robolectric tests that drive the app's screens against the shared stub server: the home list's
 * paging, sorting and search, the ad slideshow, the more screen, category screens with menu tabs
 * and a popup, the menu cache's two-day expiry, the detail screen, the lottery tab, and the paging
 * rule shared by the list fragment and page activity bases. Each test starts activities through
 * the base class helpers, then calls settle so network answers reach the main thread before it
 * reads rows. Rows are read through the header-wrapping adapter, and pulls are faked with touch
 * events. Started intents queue on the application and are taken one per nextIntent or startNext
 * call, so each test must consume them in the order the taps made them.
 */
package com.evdeto.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.evdeto.app.activity.ActiveDetailActivity;
import com.evdeto.app.activity.ActiveListActivity;
import com.evdeto.app.activity.AdImageActivity;
import com.evdeto.app.activity.BasePageActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MainActivity;
import com.evdeto.app.activity.MoreActivity;
import com.evdeto.app.bean.resp.ActiveActivityResp;
import com.evdeto.app.bean.resp.AdImageResp;
import com.evdeto.app.bean.resp.ChildMenuResp.Menu;
import com.evdeto.app.fragment.BaseListFragment;
import com.evdeto.app.storage.database.category.CategoryDao;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.view.SlideShowView;
import com.evdeto.stubserver.StubServer;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class ActivityJobsTest extends AppTestBase {

	/** The data rows of a pull-to-refresh list (without its header and footer rows). */
	private static int rows(PullToRefreshListView view) {
		// The pull-to-refresh list wraps its adapter in a HeaderViewListAdapter; unwrapping it
		// counts only data rows, so 20 means one full page and 30 means two pages.
		return ((HeaderViewListAdapter) view.getRefreshableView().getAdapter()).getWrappedAdapter().getCount();
	}

	/**
	 * Indexes the wrapped adapter, so i counts data rows only, while the positions given to
	 * performItemClick elsewhere count header rows too.
	 */
	private static String name(PullToRefreshListView view, int i) {
		return ((ActiveActivityResp.MarketPlanListItem) ((HeaderViewListAdapter) view.getRefreshableView().getAdapter())
				.getWrappedAdapter().getItem(i)).name;
	}

	/** The list's row at position (headers counted), scrolled into view. */
	private static View shownRow(ListView list, int position) {
		// The list holds views only for visible rows. Selecting the position scrolls it into view,
		// and the 100 ms idle lets layout run before the child index is worked out.
		list.setSelection(position);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		// Child index is relative to the first visible row: position 27 with first visible 20
		// gives child 7.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/** A finger pull: up at the list's bottom (next page) or down at its top (refresh). */
	private static void pull(PullToRefreshListView view, boolean up) {
		ListView list = view.getRefreshableView();
		// An up pull scrolls to count - 2, the end of the list, so the gesture starts at the
		// bottom; a down pull scrolls to 0, the top.
		shownRow(list, up ? list.getCount() - 2 : 0);
		// The step is 50 dp turned into pixels by density and is negative for an up pull; at
		// density 1.5 an up step is -75 px.
		float from = view.getHeight() / 2f, step = (up ? -50 : 50) * view.getResources().getDisplayMetrics().density;
		long t = SystemClock.uptimeMillis();
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP };
		for (int i = 0; i < actions.length; i++) {
			// Math.min caps the offset at two steps, so with step -75 y goes from, from-75,
			// from-150, from-150 for DOWN, MOVE, MOVE, UP, each 10 ms apart at x 10.
			MotionEvent e = MotionEvent.obtain(t, t + i * 10, actions[i], 10, from + Math.min(i, 2) * step, 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/**
	 * Each call removes one intent from the application's started-activity queue, so calls must
	 * match the starts in order.
	 */
	private static Intent nextIntent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static MainActivity startMain() {
		MainActivity main = start(MainActivity.class, null);
		// Discarding this intent keeps the queue aligned, so later nextIntent and startNext calls
		// see the test's own taps.
		nextIntent(); // the guide of a fresh install
		return main;
	}

	/** The category screen's list page at index, once the pager has made it. */
	private static PullToRefreshListView page(ActiveListActivity screen, int index) {
		// The tag follows the "android:switcher:<pager id>:<index>" form the pager's fragment
		// adapter uses; the result is null until the pager has made that page.
		Fragment f = screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + index);
		return f == null ? null : (PullToRefreshListView) f.getView().findViewById(R.id.pull_lv);
	}

	private static String tabs(ActiveListActivity screen) {
		// Joins each tab's label with a newline, e.g. "中餐\n西餐\n小吃\n".
		return texts(screen.findViewById(R.id.tab_strip));
	}

	@Test
	public void homeTabShowsAdsPagesSortsSearchesAndOpensCategories() throws Exception {
		MainActivity main = startMain();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_lv);
		// The first page arrives from another thread, so settle idles the main looper until 20
		// rows are shown.
		settle(() -> rows(pull) == 20);
		assertEquals("城市酒店优惠活动", name(pull, 0)); // hot: most taken first
		assertTrue(texts(pull).contains("城市酒店优惠活动\n2015/03/28-2015/06/04\n499"));
		// An up pull adds page two (20 to 30), and the down pull after it refreshes back to page
		// one (30 to 20).
		pull(pull, true);
		settle(() -> rows(pull) == 30);
		pull(pull, false);
		settle(() -> rows(pull) == 20);

		// the slideshow: four ads, a tap opens the ad's redirect url
		ViewPager ads = (ViewPager) main.findViewById(R.id.viewPager);
		assertEquals(4, ads.getAdapter().getCount());
		// Taps the slideshow's first page; the ad screen it starts should load ad0.png under the
		// stub server's base url.
		ads.getChildAt(0).performClick();
		AdImageActivity ad = (AdImageActivity) startNext();
		assertEquals(server.baseUrl() + "img/ad0.png", shadowOf((WebView) ad.findViewById(R.id.web_wv)).getLastLoadedUrl());

		// Switching to newest order changes the first row, which is the signal that the re-sorted
		// list has arrived.
		main.findViewById(R.id.newest_rb).performClick();
		settle(() -> "健康体检优惠活动".equals(name(pull, 0)));
		EditText search = (EditText) main.findViewById(R.id.search_et);
		search.setText("火锅");
		// The search is sent by the editor's search action, not by typing; one match leaves one
		// row.
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> rows(pull) == 1);
		assertEquals("重庆火锅优惠活动", name(pull, 0));
		search.setText("优惠"); // all 30 match: a pull up shows the rest
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> rows(pull) == 20);
		pull(pull, true);
		settle(() -> rows(pull) == 30);

		// Category buttons only start intents here, and the intents are read without starting the
		// screens.
		main.findViewById(R.id.food_btn).performClick();
		Intent food = nextIntent();
		assertEquals(ActiveListActivity.class.getName(), food.getComponent().getClassName());
		assertEquals("美食", food.getStringExtra("type"));
		assertEquals("1", food.getStringExtra("parentId"));
		assertTrue(food.getBooleanExtra("needMenu", false));
		main.findViewById(R.id.health_btn).performClick();
		assertEquals("7", nextIntent().getStringExtra("parentId"));
		main.findViewById(R.id.more_btn).performClick();
		assertEquals(MoreActivity.class.getName(), nextIntent().getComponent().getClassName());

		// a row needs a login
		pull.getRefreshableView().performItemClick(null, 2, 0);
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void slideshowReplacesItsPagesOnAReloadAndStopsWithTheScreen() throws Exception {
		// The controller is kept so the activity can later be driven through pause, stop and
		// destroy.
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		SlideShowView slide = (SlideShowView) main.get().findViewById(R.id.slide_view);
		// The slideshow builds its pager after the ads load, so the test waits for it before
		// replacing the items.
		settle(() -> slide.findViewById(R.id.viewPager) != null);
		// ImageListItem is an inner class, so it is made through an AdImageResp instance.
		AdImageResp.ImageListItem ad = new AdImageResp().new ImageListItem();
		ad.posterurl = server.baseUrl() + "img/ad0.png";
		// One new item must leave a single child and a single page, showing that a reload replaces
		// the old pages rather than adding to them.
		slide.setAdItems(Collections.singletonList(ad));
		assertEquals(1, slide.getChildCount());
		assertEquals(1, ((ViewPager) slide.findViewById(R.id.viewPager)).getAdapter().getCount());

		// The scheduler field is private, so reflection reads it to check that destroying the
		// screen shuts it down.
		Field scheduler = SlideShowView.class.getDeclaredField("scheduler");
		scheduler.setAccessible(true);
		ExecutorService before = (ExecutorService) scheduler.get(slide);
		assertFalse(before.isShutdown());
		main.pause().stop().destroy();
		assertTrue(((ExecutorService) scheduler.get(slide)).isShutdown());
	}

	@Test
	public void moreOpensPrizeListsWithoutMenuAndCategoriesByParent() throws Exception {
		startMain().findViewById(R.id.more_btn).performClick();
		Activity more = startNext();
		// The more screen's labels appear one after another in screen order.
		assertTrue(texts(more.getWindow().getDecorView()).contains("汽车\n教育\n资讯\n其他"));
		more.findViewById(R.id.other_btn).performClick();
		Intent other = nextIntent();
		assertEquals("其他", other.getStringExtra("type"));
		assertEquals("11", other.getStringExtra("parentId"));
		assertTrue(other.getBooleanExtra("needMenu", false));
		more.findViewById(R.id.hf_btn).performClick();
		// The phone-fee button starts a list filtered by the prize code extra "CALL".
		assertEquals("CALL", nextIntent().getStringExtra("prizecodes"));

		more.findViewById(R.id.lc_btn).performClick();
		ActiveListActivity lottery = (ActiveListActivity) startNext();
		assertEquals("彩票", ((TextView) lottery.findViewById(R.id.title_tv)).getText().toString());
		// The lottery list opens without a menu, so its category view is not shown.
		assertFalse(lottery.findViewById(R.id.category_view).isShown());
		// The list is looked up inside fragment_view, where the screen places its single list
		// page.
		PullToRefreshListView pull = (PullToRefreshListView) lottery.findViewById(R.id.fragment_view).findViewById(R.id.pull_lv);
		settle(() -> rows(pull) == 6);
		assertEquals("川味人家优惠活动", name(pull, 0));
	}

	@Test
	public void categoryListShowsMenuPagesAndThePopupPicksOne() throws Exception {
		// A signed-in user makes the later row tap open the detail screen instead of the login
		// screen.
		signIn("actjobs1", "15805050001");
		startMain().findViewById(R.id.food_btn).performClick();
		ActiveListActivity screen = (ActiveListActivity) startNext();
		assertEquals("美食", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
		settle(() -> screen.findViewById(R.id.tab_strip).isShown());
		assertEquals("中餐\n西餐\n小吃\n", tabs(screen));
		// page(screen, 0) is null until the pager makes it, so the null check must come before
		// rows.
		settle(() -> page(screen, 0) != null && rows(page(screen, 0)) == 7);
		assertEquals("湘味小馆优惠活动", name(page(screen, 0), 0));

		// a tab tap and the popup's pick both select a page
		ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
		((ViewGroup) ((ViewGroup) screen.findViewById(R.id.tab_strip)).getChildAt(0)).getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		settle(() -> page(screen, 2) != null && rows(page(screen, 2)) == 6);
		screen.findViewById(R.id.arrow_iv).performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("美食", ((TextView) popup.findViewById(R.id.category_title_tv)).getText().toString());
		GridView grid = (GridView) popup.findViewById(R.id.category_gv);
		assertEquals("西餐", grid.getAdapter().getItem(1));
		// Picking grid item 1 must move the pager to page 1 and close the popup.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, pager.getCurrentItem());
		assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

		PullToRefreshListView west = page(screen, 1);
		settle(() -> rows(west) == 7);
		west.getRefreshableView().performItemClick(null, 1, 0);
		Intent detail = nextIntent();
		assertEquals(ActiveDetailActivity.class.getName(), detail.getComponent().getClassName());
		// Row position 1 of the western-food page carries plan id 2002.
		assertEquals("2002", detail.getStringExtra("marketId"));
	}

	@Test
	public void menuCacheIsReusedForTwoDaysThenFetchedAgain() throws Exception {
		// The extras match those the home screen's category buttons send, so the screen fetches
		// menus for parent 2.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActiveListActivity.class)
				.putExtra("type", "休闲娱乐").putExtra("parentId", "2").putExtra("needMenu", true);
		// no rows: fetched, shown and stored with a time stamp
		ActiveListActivity screen = start(ActiveListActivity.class, intent);
		settle(() -> "电影\nKTV\n".equals(tabs(screen)));
		List<Menu> stored = cached("2");
		assertEquals(2, stored.size());
		// A freshly fetched row is stamped with the current time; the check allows it to be up to
		// one minute old.
		assertTrue(System.currentTimeMillis() - DateUtils.parseDate(stored.get(0).time, "yyyy-MM-dd HH:mm:ss").getTime() < 60000);

		// rows younger than two days are shown at once, without asking the server
		store("2", "旧菜单", 47);
		ActiveListActivity cachedScreen = start(ActiveListActivity.class, intent);
		assertEquals("旧菜单\n", tabs(cachedScreen));
		// The 300 ms sleep and idle give any fetch time to land; the unchanged tabs and cache show
		// that none replaced the row.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("旧菜单\n", tabs(cachedScreen));
		assertEquals("旧菜单", cached("2").get(0).name);

		// older rows are dropped and fetched again
		store("2", "旧菜单", 49);
		ActiveListActivity expired = start(ActiveListActivity.class, intent);
		settle(() -> "电影\nKTV\n".equals(tabs(expired)));
		assertEquals(2, cached("2").size());

		// a parent without menus: the failed save ends its transaction, so the cache stays writable
		CategoryDao dao = new CategoryDao(RuntimeEnvironment.getApplication());
		dao.open();
		try {
			// An empty list makes saveMenus throw IndexOutOfBoundsException, which the test
			// expects.
			dao.saveMenus(Collections.<Menu>emptyList());
			fail();
		} catch (IndexOutOfBoundsException expected) {
		}
		// The store after the failure opens a new DAO and must still be able to write.
		store("2", "新菜单", 1);
		assertEquals("新菜单", cached("2").get(0).name);
	}

	private static List<Menu> cached(String parentId) {
		CategoryDao dao = new CategoryDao(RuntimeEnvironment.getApplication());
		dao.open();
		try {
			// Closing in finally closes the DAO even though the query result is returned directly.
			return dao.queryByParentId(parentId);
		} finally {
			dao.close();
		}
	}

	/** Replaces the parent's stored menus by one row stamped hoursAgo. */
	private static void store(String parentId, String name, int hoursAgo) {
		Menu menu = new Menu();
		menu.id = "999";
		menu.name = name;
		menu.parentid = parentId;
		// The long literal keeps the product in long arithmetic; 47 hours gives 169,200,000 ms
		// before now.
		menu.time = DateUtils.formatDate(new Date(System.currentTimeMillis() - hoursAgo * 3600000L), "yyyy-MM-dd HH:mm:ss");
		CategoryDao dao = new CategoryDao(RuntimeEnvironment.getApplication());
		dao.open();
		dao.saveMenus(Collections.singletonList(menu));
		dao.close();
	}

	@Test
	public void detailShowsPictureCountAndReceiversOfTheRowTapped() throws Exception {
		signIn("actjobs2", "15805050002");
		MainActivity main = startMain();
		PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.pull_lv);
		settle(() -> rows(pull) == 20);
		EditText search = (EditText) main.findViewById(R.id.search_et);
		search.setText("湘味");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		settle(() -> rows(pull) == 1);
		// Position 2 is the single search result, after the header rows.
		pull.getRefreshableView().performItemClick(null, 2, 0);
		Activity detail = startNext();
		assertTrue(detail instanceof ActiveDetailActivity);
		TextView count = (TextView) detail.findViewById(R.id.count_tv);
		settle(() -> count.getText().length() > 0);
		// The back button's label is removed so only the plan, its count and the receivers are
		// compared.
		assertEquals("湘味小馆优惠活动\n已领取 0/1000\nuser000\n2015-03-01 10:00:00\nuser001\n2015-03-02 10:00:00\nuser002\n2015-03-03 10:00:00\n",
				texts(detail.getWindow().getDecorView()).replace("返回\n", ""));
		ImageView image = (ImageView) detail.findViewById(R.id.image_iv);
		// The picture loads in the background, so the test waits until a decoded bitmap of width
		// 16 is shown.
		settle(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() == 16);
	}

	@Test
	public void lotteryTabShowsAdsThenPlansByTheArrowAndOpensDetailsAfterLogin() throws Exception {
		MainActivity main = startMain();
		PullToRefreshListView pull = openLotteryTab(main);
		assertTrue(texts(main.findViewById(R.id.fragment_view)).startsWith("全民领彩"));
		ListView list = pull.getRefreshableView();
		// The lottery tab first shows three ad rows; the first has no down arrow, while the last
		// (position 3) has one.
		settle(() -> rows(pull) == 3);
		assertFalse(shownRow(list, 1).findViewById(R.id.down_iv).isShown());
		View lastAd = shownRow(list, 3);
		lastAd.findViewById(R.id.receive_btn).performClick();
		// Before login, the receive button starts the login screen.
		assertEquals(LoginActivity.class.getName(), nextIntent().getComponent().getClassName());
		lastAd.findViewById(R.id.down_iv).performClick();
		// The arrow appends the plan list: 3 ads plus 20 plans gives 23 rows, and an up pull adds
		// the remaining 4, giving 27.
		settle(() -> rows(pull) == 23);
		pull(pull, true);
		settle(() -> rows(pull) == 27);
		assertTrue(texts(shownRow(list, 27)).contains("第24期彩票福利"));

		signIn("actjobs3", "15805050003");
		// After signIn, the same ad's receive button opens its detail screen with plan id 3003.
		shownRow(list, 3).findViewById(R.id.receive_btn).performClick();
		Intent ad = nextIntent();
		assertEquals(ActiveDetailActivity.class.getName(), ad.getComponent().getClassName());
		assertEquals("3003", ad.getStringExtra("marketId"));
		// Position 4 is the first plan row after the header and three ads.
		list.performItemClick(null, 4, 0);
		assertEquals("第1期彩票福利", nextIntent().getStringExtra("name"));
	}

	/** Taps the bottom bar's lottery button (a tab's own layout holds a view of that id too); gives the tab's list. */
	private static PullToRefreshListView openLotteryTab(MainActivity main) {
		tab(main, R.id.third_rb).performClick();
		// Idling applies the tab switch before the shown tab is looked for.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.fragment_view);
		// The tab whose root is shown is the active one; its list is returned, or null if no tab
		// is shown.
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).isShown()) {
				return (PullToRefreshListView) tabs.getChildAt(i).findViewById(R.id.pull_lv);
			}
		}
		return null;
	}

	@Test
	public void lotteryTabWithoutAdsLoadsThePlanListAtOnce() throws Exception {
		// Reads the default seed from the working directory and writes a copy without lotteryAds
		// to a temporary file.
		JSONObject seed = JSON.parseObject(new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8));
		seed.remove("lotteryAds");
		Path file = Files.createTempFile("seed", ".json");
		Files.write(file, seed.toJSONString().getBytes(StandardCharsets.UTF_8));
		// The seed property is read only while the server starts, then cleared so later servers
		// use the default seed.
		System.setProperty("evdeto.seed", file.toString());
		StubServer noAds = StubServer.start();
		System.clearProperty("evdeto.seed");
		// The app follows evdeto.baseUrl, so the finally block points it back at the shared server
		// before this one stops.
		System.setProperty("evdeto.baseUrl", noAds.baseUrl());
		try {
			PullToRefreshListView pull = openLotteryTab(startMain());
			// With no ads the tab loads plans at once: 20 rows, then 24 after an up pull.
			settle(() -> rows(pull) == 20);
			assertTrue(texts(pull).contains("第1期彩票福利"));
			pull(pull, true);
			settle(() -> rows(pull) == 24);
		} finally {
			System.setProperty("evdeto.baseUrl", server.baseUrl());
			noAds.stop();
			Files.delete(file);
		}
	}

	/** The paging rule: another page while a full page arrives short of the total; none after a short, null or last page. */
	private static void checkPagingRule(PullToRefreshListView view, List<String> loads, Loaded loaded) {
		// Pages are delivered by hand: loaded.run gives the load mode, the rows and the server
		// total. Loads are noted as page/mode, so page two of a more-load reads "2/2".
		loaded.run(1, list(20), 40);
		pull(view, true);
		assertEquals("[2/2]", loads.toString());
		// 40 rows of a 40 total leaves nothing to load, so the next pull records no new load.
		loaded.run(2, list(20), 40); // exactly 20 on the last page
		pull(view, true);
		assertEquals(40, rows(view));
		assertEquals(1, loads.size());

		// The refresh records "1/1", and with a 60 total, pages 2 and 3 follow as "2/2" and "3/2".
		pull(view, false); // a refresh starts at page 1 again
		loaded.run(1, list(20), 60);
		pull(view, true);
		loaded.run(2, list(20), 60);
		pull(view, true);
		assertEquals("[2/2, 1/1, 2/2, 3/2]", loads.toString());
		// A null page with total 0 must stop paging, so the pull after the toast adds no load and
		// the 40 rows stay.
		loaded.run(2, null, 0); // a failed load: a toast, the rows stay, no next page
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_fail), ShadowToast.getTextOfLatestToast());
		pull(view, true);
		assertEquals(40, rows(view));
		assertEquals(4, loads.size());

		pull(view, false);
		// 19 rows is short of a 20-row page, so the up pull records no load.
		loaded.run(1, list(19), 19);
		pull(view, true);
		assertEquals("[2/2, 1/1, 2/2, 3/2, 1/1]", loads.toString());
		assertEquals(19, rows(view));
		// An empty first page shows the no-data text.
		loaded.run(1, list(0), 0);
		assertTrue(texts(view).contains("没有查询到数据"));
	}

	/**
	 * Lets one rule check drive both probes through method references to their loaded methods.
	 */
	interface Loaded {
		void run(int loadMode, List<?> items, int total);
	}

	private static List<Object> list(int size) {
		// Returns size copies of one placeholder string in a mutable ArrayList.
		return new ArrayList<Object>(Collections.nCopies(size, "row"));
	}

	@Test
	public void listFragmentAndPageActivityPageByTheSameRule() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		ProbeList fragment = new ProbeList();
		// The commit runs later, so the idle is needed before fragment.getView() is used.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
		shadowOf(Looper.getMainLooper()).idle();
		checkPagingRule((PullToRefreshListView) fragment.getView().findViewById(R.id.pull_lv), fragment.loads, fragment::loaded);

		ProbePage page = Robolectric.buildActivity(ProbePage.class).setup().get();
		checkPagingRule((PullToRefreshListView) page.findViewById(R.id.pull_lv), page.loads, page::loaded);
	}

	/** A list page that only notes its loads (page/mode) and takes pages by hand. */
	public static final class ProbeList extends BaseListFragment {
		final List<String> loads = new ArrayList<String>();

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
			// rootView is set before initViews, which is given the inflated layout to build the
			// list.
			rootView = inflater.inflate(R.layout.fragment_refresh, container, false);
			initViews(rootView, savedInstanceState);
			return rootView;
		}

		@Override
		protected View getItemView(int position, View convertView) {
			// Row content is not checked, so each row is a blank view.
			return new View(activity);
		}

		@Override
		protected void loadData(int pageIndex, int loadMode) {
			// Only notes the request; rows arrive when the test calls loaded.
			loads.add(pageIndex + "/" + loadMode);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		void loaded(int loadMode, List<?> items, int total) {
			// Exposes the protected onDataLoaded to the shared rule check.
			onDataLoaded(loadMode, items, total);
		}
	}

	/** The same for BasePageActivity. */
	public static final class ProbePage extends BasePageActivity {
		final List<String> loads = new ArrayList<String>();

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			// activity_welfare holds the pull_lv list that initView sets up.
			setContentView(R.layout.activity_welfare);
			initView(savedInstanceState);
		}

		@Override
		protected void loadPage(int pageNo, int loadType) {
			// Notes page number and load type in the same page/mode form as the fragment probe.
			loads.add(pageNo + "/" + loadType);
		}

		@Override
		protected View getItemView(int position, View convertView) {
			return new View(activity);
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		}

		void loaded(int loadType, List<?> items, int total) {
			// Exposes the protected onPageLoaded, the page activity's counterpart of onDataLoaded.
			onPageLoaded(loadType, items, total);
		}
	}
}
