/*
 * Shows a list of activities in one of two layouts, chosen by the needMenu flag. When needMenu is
 * false, a single ActivityListFragment fills the page, filtered by scene and prize codes. When it
 * is true, the child menus under parentId become tabs in a ViewPager. Those menus come from the
 * CategoryDao cache if it is less than two days old. Otherwise they are requested from the
 * network, stamped with the current time, shown, and then saved to the cache. The menuList field
 * is shared by the pager adapter and the category popup, and showMenus must set it before the
 * adapter is built.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.ChildMenuReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.ChildMenuResp;
import com.evdeto.app.bean.resp.ChildMenuResp.Menu;
import com.evdeto.app.storage.database.category.CategoryDao;
import com.evdeto.app.fragment.ActivityListFragment;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.PopupHelper;
import com.evdeto.app.view.PagerSlidingTabStrip;

import java.util.Date;
import java.util.List;

public class ActiveListActivity extends BaseFragmentActivity implements PopupHelper.CategorySelectListener
{

    private String type;

    private String scene;

    private String prizeCodes;

    private boolean needMenu;

    private String parentId;

    private List<Menu> menuList;

    private View topView;

    private View fragmentView;

    private View categoryView;

    private View stripView;

    private PagerSlidingTabStrip tabStrip;

    private ImageView arrowImage;

    private ViewPager viewPager;

    private MenuPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_list);
        // 初始化页面相关控件
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        // The five parameters are read with the same keys that onSaveInstanceState writes, so a
        // recreated activity rebuilds the same page.
        type = AndroidUtils.getStringParam(activity, savedInstanceState, "type");
        scene = AndroidUtils.getStringParam(activity, savedInstanceState, "scene");
        prizeCodes = AndroidUtils.getStringParam(activity, savedInstanceState, "prizecodes");
        needMenu = AndroidUtils.getBooleanParam(activity, savedInstanceState, "needMenu", false);
        parentId = AndroidUtils.getStringParam(activity, savedInstanceState, "parentId");
        // 页面初始化
        topView = findViewById(R.id.top_view);
        fragmentView = findViewById(R.id.fragment_view);
        categoryView = findViewById(R.id.category_view);
        stripView = findViewById(R.id.strip_view);
        tabStrip = (PagerSlidingTabStrip)findViewById(R.id.tab_strip);
        arrowImage = (ImageView)findViewById(R.id.arrow_iv);
        viewPager = (ViewPager)findViewById(R.id.view_pager);
        titleView.setText(type);
        // The arrow opens the category popup in onClick; it is only useful once tabs have been
        // built.
        arrowImage.setOnClickListener(this);
        if (needMenu)
        {
            CategoryDao dao = new CategoryDao(activity);
            try
            {
                dao.open();
                List<Menu> menus = dao.queryByParentId(parentId);
                if (menus.size() != 0)
                {
                    // 判断menu数据是否已经过期
                    Date startDate = DateUtils.parseDate(menus.get(0).time, "yyyy-MM-dd HH:mm:ss");
                    // Only the first cached menu's time is checked. MenuLoadCallback gives every
                    // menu of one response the same stamp, so that one row stands for the whole
                    // group.
                    long start = startDate.getTime();
                    long end = System.currentTimeMillis();
                    // The limit is 172,800,000 ms, which is 48 hours and still fits in an int. For
                    // example, a stamp three days old gives 259,200,000 ms, which exceeds the
                    // limit, so the cache is dropped and the menus are fetched again.
                    if ((end - start) > 1000 * 60 * 60 * 24 * 2)
                    {
                        // 菜单数据过期，删除该父菜单下所有数据重新请求
                        dao.deleteByParentId(parentId);
                        // The old rows for this parent are deleted first, so only the fresh
                        // response, saved in MenuLoadCallback, stays in the cache.
                        requestChildMenu();
                    }
                    else
                    {
                        showMenus(menus);
                    }
                }
                else
                {
                    requestChildMenu();
                }
            }
            catch (Exception e)
            {
                // Any exception while opening, querying or doing the date arithmetic falls back to
                // a network request, so the tabs can still appear.
                requestChildMenu();
            }
            finally
            {
                // The DAO is closed on every path, including after a request has started; the
                // callback opens its own DAO when it saves.
                dao.close();
            }
        }
        else
        {
            // Without menus, the tab area is hidden and only the fragment container is shown.
            fragmentView.setVisibility(View.VISIBLE);
            categoryView.setVisibility(View.GONE);
            ActivityListFragment fragment = new ActivityListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("scene", scene);
            bundle.putString("prizecodes", prizeCodes);
            fragment.setArguments(bundle);
            // 显示活动列表
            AndroidUtils.replaceFragment(this, fragment);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        outState.putString("type", type);
        outState.putString("scene", scene);
        outState.putString("prizecodes", prizeCodes);
        outState.putBoolean("needMenu", needMenu);
        outState.putString("parentId", parentId);
        super.onSaveInstanceState(outState);
    }

    /**
     * 请求子菜单数据
     */
    private void requestChildMenu()
    {
        ChildMenuReq request = new ChildMenuReq();
        // The same parentId is used as the cache key, so saved menus are found again on the next
        // visit.
        request.parentid = parentId;
        MenuLoadCallback callback = new MenuLoadCallback();
        callback.executeSilently(activity, request);
    }

    /**
     * 显示子菜单
     * 
     * @param menus
     */
    private void showMenus(List<Menu> menus)
    {
        // The field must be assigned before setAdapter, because the adapter's getCount,
        // getPageTitle and getItem all read menuList.
        menuList = menus;
        pagerAdapter = new MenuPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // The strip is bound only after the pager has its adapter, so it can read the page titles.
        tabStrip.setViewPager(viewPager);
        stripView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == arrowImage.getId())
        {
            // The popup gets the menu list and the current tab index, and this activity as its
            // listener, so a pick comes back through onItemSelected.
            PopupHelper.showCategoryPopup(activity, type, topView, menuList, viewPager.getCurrentItem(), this);
        }
    }

    @Override
    public final void onItemSelected(int position)
    {
        // Popup positions index the same menuList as the pager pages, so a position maps straight
        // to a tab.
        viewPager.setCurrentItem(position);
    }

    /**
     * 活动列表子菜单网络请求回掉
     */
    final class MenuLoadCallback extends NetworkTask
    {

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response)
        {
            super.onSuccess(request, response);
            ChildMenuResp resp = (ChildMenuResp)response;
            // This local list shadows the field; showMenus copies it into the field.
            final List<Menu> menuList = resp.menuList;
            // 给菜单时间戳
            final String now = DateUtils.now();
            // Every menu gets one shared stamp, which is what the expiry check on the first cached
            // menu relies on.
            for (Menu menu : menuList)
            {
                menu.time = now;
            }
            // 显示
            showMenus(menuList);
            // 保存
            try
            {
                // Save errors are swallowed; the only effect is a new request on the next visit.
                CategoryDao categoryDao = new CategoryDao(ActiveListActivity.this.activity);
                categoryDao.open();
                categoryDao.saveMenus(menuList);
                categoryDao.close();
            }
            catch (Exception ignore)
            {}
        }

        @Override
        protected final void onError(int return_code)
        {
            super.onError(return_code);
        }
    }

    /**
     * 子菜单适配器
     * 
     */
    public final class MenuPagerAdapter extends FragmentPagerAdapter
    {

        public MenuPagerAdapter(FragmentManager fm)
        {
            super(fm);
        }

        @Override
        public final CharSequence getPageTitle(int position)
        {
            return menuList.get(position).name;
        }

        @Override
        public final int getCount()
        {
            return menuList.size();
        }

        @Override
        public final Fragment getItem(int position)
        {
            Menu menu = menuList.get(position);
            ActivityListFragment fragment = new ActivityListFragment();
            Bundle bundle = new Bundle();
            // Each tab's fragment is keyed by parentId and menuId, not by scene and prize codes as
            // in the single-list path.
            bundle.putString("parentId", menu.parentid);
            bundle.putString("menuId", menu.id);
            fragment.setArguments(bundle);
            return fragment;
        }
    }
}
