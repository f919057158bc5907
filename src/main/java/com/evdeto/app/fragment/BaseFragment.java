/*
 * Base for the app's fragments. initViews caches the host activity and the simple class name, and
 * that name is reported to Umeng analytics as a page on each resume and pause.
 */
package com.evdeto.app.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

public class BaseFragment extends Fragment implements View.OnClickListener {

    protected String pageName;
    protected View rootView;
    protected Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(pageName);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(pageName);
    }

    @Override
    public void onClick(View v) {

    }

    protected void initViews(View rootView, Bundle savedInstanceState) {
        activity = getActivity();
        String className = getClass().getName();
        // For example, com.evdeto.app.fragment.ActiveFragment gives ActiveFragment.
        pageName = className.substring(className.lastIndexOf(".") + 1, className.length());
    }

    protected void initData() {

    }
}
