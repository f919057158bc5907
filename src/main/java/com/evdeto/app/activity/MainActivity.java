/*
 * Runs the app's four-tab home screen. The constructor builds one fragment per tab, and initView
 * adds all four hidden to the container, so changing tabs only toggles which fragment is visible.
 * A tab key can come from saved state, from a new intent's "mainTab" extra or from a radio button
 * check, and each route ends in switchTab, which calls switchFragment to hide currentFragment and
 * show the chosen one. First-run flags are loaded from FirstRunPrefs in initView. Each flag is
 * cleared and saved just before its guide screen, update check or hint popup runs, so that action
 * happens once. Back needs two presses within two seconds to exit.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.RadioButton;

import com.evdeto.app.AppApplication;
import com.evdeto.app.R;
import com.evdeto.app.session.FirstRunPrefs;
import com.evdeto.app.fragment.ActiveFragment;
import com.evdeto.app.fragment.BaseFragment;
import com.evdeto.app.fragment.LotteryFragment;
import com.evdeto.app.fragment.MineFragment;
import com.evdeto.app.fragment.WishFragment;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.PopupHelper;
import com.evdeto.app.util.PrefsUtils;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UpdateChecker;

public class MainActivity extends BaseFragmentActivity implements OnCheckedChangeListener {

    // 记录上次点击返回按钮的时间
    private long lastBackPressTime = 0L;
    // 当前Tab
    private String currentTab;
    // 指引线视图
    private View lineView;
    // 容器视图
    private View fragmentView;
    // 活动
    private RadioButton firstRadioButton;
    // 心愿
    private RadioButton secondRadioButton;
    // 我的
    private RadioButton fourthRadioButton;
    // 活动
    private ActiveFragment activeTabFragment;
    // 心愿
    private WishFragment wishTabFragment;
    // 我的
    private MineFragment mineTabFragment;
    // 彩票
    private RadioButton thirdRadioButton;
    // 彩票
    private LotteryFragment lotteryTabFragment;
    // 当前Fragment
    private Fragment currentFragment;
    // 是否安装后首次启动（引导页）
    public boolean guidePending;
    // 是否首次打开（更新检测）
    public boolean updatePending;
    // 是否显示活动引导浮层
    public boolean homeHintPending;
    // 是否显示「心愿」引导浮层
    public boolean wishHintPending;
    // 是否显示「我的」引导浮层
    public boolean minePending;
    // 容器视图高度减去45dp（像素）
    public int lineOffset;

    /**
     * The four tab fragments are built once for each activity instance, so initView adds these
     * exact objects and switchTab later refers to the same ones.
     */
    public MainActivity() {
        activeTabFragment = new ActiveFragment();
        wishTabFragment = new WishFragment();
        lotteryTabFragment = new LotteryFragment();
        mineTabFragment = new MineFragment();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tab fragments are made anew in initView, so the saved ones are not restored beside them
        super.onCreate(null);

        // 加载布局
        setContentView(R.layout.activity_main);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected void onStart() {
        // Shows the current tab with nothing to hide, which undoes the hide done in onStop when
        // the activity comes back to the foreground.
        switchFragment(null, currentFragment);

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Hides the visible tab while stopped. commitAllowingStateLoss is used because onStop may
        // run after state has been saved, and a plain commit would throw at that point.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(currentFragment);
        transaction.commitAllowingStateLoss();

        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Runs on every focus change, gained or lost, so lineOffset is recomputed each time once
        // the container has been laid out. For example, if dpToPx turns 45 dp into 135 px, a 1200
        // px container gives 1065. The activity hint popup is shown at most once, because its flag
        // is cleared before the popup.
        super.onWindowFocusChanged(hasFocus);

        // 容器视图高度减去45dp
        lineOffset = fragmentView.getHeight() - AndroidUtils.dpToPx(activity, 45);

        // 是否显示活动引导浮层
        if (homeHintPending) {
            // 设置标识为false
            homeHintPending = false;

            // 保存标识
            FirstRunPrefs prefs = PrefsUtils.getFirstRunPrefs(activity);
            // Writes the now false flag back and syncs it, so the next launch reads false and
            // skips the popup.
            prefs.firstActive = homeHintPending;
            prefs.sync();

            // 显示浮层
            PopupHelper.showGuidePopup(activity, lineView, 1);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Stored under the same "mainTab" key that initView reads through getStringParam, so a
        // recreated activity reopens the same tab.
        outState.putString("mainTab", currentTab);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The base class sets up shared views before this method looks up its own.
        super.initView(savedInstanceState);

        // 读取Tab
        currentTab = AndroidUtils.getStringParam(activity, savedInstanceState, "mainTab");
        // 若无指定，默认活动Tab
        if (StringUtils.isEmpty(currentTab)) {
            currentTab = "active_tab";
        }

        // 指引线
        lineView = findViewById(R.id.line_view);
        // 容器视图
        fragmentView = findViewById(R.id.fragment_view);
        // 活动
        firstRadioButton = (RadioButton) findViewById(R.id.first_rb);
        // 心愿
        secondRadioButton = (RadioButton) findViewById(R.id.second_rb);
        // 我的
        fourthRadioButton = (RadioButton) findViewById(R.id.fourth_rb);
        // 彩票
        thirdRadioButton = (RadioButton) findViewById(R.id.third_rb);

        // 绑定事件
        firstRadioButton.setOnCheckedChangeListener(this);
        // All four buttons share this activity as their listener, and onCheckedChanged tells them
        // apart by view id.
        secondRadioButton.setOnCheckedChangeListener(this);
        thirdRadioButton.setOnCheckedChangeListener(this);
        fourthRadioButton.setOnCheckedChangeListener(this);

        // 一次性加载Fragment
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // 活动
        transaction.add(R.id.fragment_view, activeTabFragment).hide(activeTabFragment);
        // 心愿
        transaction.add(R.id.fragment_view, wishTabFragment).hide(wishTabFragment);
        // 彩票
        transaction.add(R.id.fragment_view, lotteryTabFragment).hide(lotteryTabFragment);
        // 我的
        transaction.add(R.id.fragment_view, mineTabFragment).hide(mineTabFragment);

        // All four fragments are added hidden in a single transaction. The first switchTab below
        // then only has to show one of them.
        transaction.commitAllowingStateLoss();

        // 切换Tab
        switchTab(currentTab);

        // The flags are read after the switchTab call above, so that first call sees them all
        // false and shows no wish or mine hint.
        FirstRunPrefs prefs = new FirstRunPrefs(activity);
        // 是否安装后首次启动
        guidePending = prefs.firstInstall;
        // 是否首次打开
        updatePending = prefs.firstOpen;
        // 是否显示活动引导浮层
        homeHintPending = prefs.firstActive;
        // 是否显示「心愿」引导浮层
        wishHintPending = prefs.firstWish;
        // 是否显示「我的」引导浮层
        minePending = prefs.firstMine;

        // 是否安装后首次启动
        if (guidePending) {
            // 设置安装后首次启动标识为false
            guidePending = false;

            // 保存安装后首次启动标识
            FirstRunPrefs installPrefs = PrefsUtils.getFirstRunPrefs(activity);
            // The install flag is cleared and saved before the guide screen opens, so the guide is
            // launched only on the first run.
            installPrefs.firstInstall = guidePending;
            installPrefs.sync();

            // 跳转到引导页
            Navigator.startActivity(activity, GuideActivity.class);
        }

        // 是否首次打开
        if (updatePending) {
            // 设置首次打开标识为false
            updatePending = false;

            // 保存首次打开标识
            PrefsUtils.saveFirstOpen(activity, updatePending);

            // 检测版本更新
            UpdateChecker checker = new UpdateChecker(activity);
            // The first-open flag was already saved as false, so this update check runs only while
            // the stored flag is true.
            checker.checkUpdate();
        }
    }

    /**
     * 切换Tab
     *
     * @param tab Tab
     */
    private void switchTab(String tab) {
        // currentTab is set first, so onSaveInstanceState stores the newly chosen tab. Only the
        // four known keys pick a fragment and a button.
        currentTab = tab;
        BaseFragment toFragment = null;
        // 活动
        if ("active_tab".equals(tab)) {
            toFragment = activeTabFragment;
            // 选中
            AndroidUtils.setCheckedSilently(firstRadioButton, this);
        }
        // 心愿
        else if ("wish_tab".equals(tab)) {
            toFragment = wishTabFragment;
            // 选中
            AndroidUtils.setCheckedSilently(secondRadioButton, this);

            // 是否显示「心愿」引导浮层
            if (wishHintPending) {
                // 设置标识为false
                wishHintPending = false;

                // 保存标识
                FirstRunPrefs prefs = PrefsUtils.getFirstRunPrefs(activity);
                // Same clear-then-sync pattern as the activity hint. Here the wish popup is
                // anchored on lineView with index 2.
                prefs.firstWish = wishHintPending;
                prefs.sync();

                // 显示浮层
                PopupHelper.showGuidePopup(activity, lineView, 2);
            }
        }
        // 彩票
        else if ("lottery_tab".equals(tab)) {
            toFragment = lotteryTabFragment;
            // 选中
            AndroidUtils.setCheckedSilently(thirdRadioButton, this);
        }
        // 我的
        else if ("mine_tab".equals(tab)) {
            // The mine tab checks its button and, while minePending holds, shows its own hint
            // once.
            toFragment = mineTabFragment;
            // 选中
            AndroidUtils.setCheckedSilently(fourthRadioButton, this);

            // 是否显示「我的」引导浮层
            if (minePending) {
                // 设置标识为false
                minePending = false;

                // 保存标识
                FirstRunPrefs prefs = PrefsUtils.getFirstRunPrefs(activity);
                prefs.firstMine = minePending;
                prefs.sync();

                // 显示浮层
                PopupHelper.showGuidePopup(activity, lineView, 3);
            }
        }

        // Hides whatever was current and shows the chosen fragment. For example, going from the
        // activity tab to the mine tab hides activeTabFragment and shows mineTabFragment.
        switchFragment(currentFragment, toFragment);
    }

    /**
     * 切换Fragment
     *
     * @param fromFragment 起始Fragment
     * @param toFragment   目标Fragment
     */
    private void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // A null fromFragment means there is nothing to hide. This is the case on the first switch
        // from initView and in onStart.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

        // 是否首次切入
        if (fromFragment == null) {
            // 显示目标Fragment
            transaction.show(toFragment);
        } else {
            // Hide and show go in one transaction, so both changes are committed together.
            transaction.hide(fromFragment).show(toFragment);
        }

        // currentFragment is updated right after the commit is queued, so the next switch or
        // onStop targets the fragment just shown.
        transaction.commitAllowingStateLoss();

        // 修改当前Fragment
        currentFragment = toFragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 是否选中状态
        if (isChecked) {
            // 活动
            if (buttonView.getId() == R.id.first_rb) {
                switchTab("active_tab");
            }
            // 心愿
            else if (buttonView.getId() == R.id.second_rb) {
                switchTab("wish_tab");
            }
            // 彩票
            else if (buttonView.getId() == R.id.third_rb) {
                switchTab("lottery_tab");
            }
            // 我的
            else if (buttonView.getId() == R.id.fourth_rb) {
                switchTab("mine_tab");
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A missing or empty "mainTab" extra falls back to the activity tab, as in initView. An
        // intent that reopens this activity therefore always switches tab, even when it carries no
        // extra.
        super.onNewIntent(intent);

        // 读取Tab
        currentTab = intent.getStringExtra("mainTab");
        // 若无指定，默认活动Tab
        if (StringUtils.isEmpty(currentTab)) {
            currentTab = "active_tab";
        }

        // 切换Tab
        switchTab(currentTab);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result;

        // lastBackPressTime starts at 0, so the first press is always more than 2000 ms later and
        // only shows the toast. For example, a toast at t=10000 followed by a press at t=11500
        // exits, but a press at t=12500 shows the toast again and resets the time.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // 判断当前时间与上次点击返回按钮的时间之差是否大于2秒
            if (System.currentTimeMillis() - lastBackPressTime > 2000) {
                // 提示
                ToastHelper.showToast(activity, R.string.exit);
                // 记录点击时间
                lastBackPressTime = System.currentTimeMillis();
            }
            // 退出
            else {
                ((AppApplication) getApplication()).exit();
            }

            // Returning true consumes the back key, so the default back handling never runs and
            // exit happens only through the application's exit call.
            result = true;
        } else {
            // Keys other than back go to the default handling.
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

}
