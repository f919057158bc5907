/*
 * Runs the red-packet screen, which offers up to five wish titles as radio buttons and fills a
 * text box with the wording for the chosen title. The titles are fetched once, the first time the
 * fragment is shown. Picking a radio button or pressing the change button asks for that title's
 * content. contentId records the latest request, so WishContentCallback drops replies for older
 * choices. The send button needs non-empty text and a logged-in user before it opens WishActivity
 * with the text. The record button opens WishListActivity, or the login screen when no one is
 * logged in.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.WishActivity;
import com.evdeto.app.activity.WishListActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishContentReq;
import com.evdeto.app.bean.req.WishTitleReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishContentResp;
import com.evdeto.app.bean.resp.WishTitleResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包界面
 */
public final class WishFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

    private Button backButton;
    private TextView titleText;
    private Button rightButton;
    private RadioGroup wishGroup;
    private RadioButton firstRadio;
    private RadioButton secondRadio;
    private RadioButton thirdRadio;
    private RadioButton fourthRadio;
    private RadioButton fifthRadio;
    private EditText wishEditText;
    private Button changeButton;
    private Button wishButton;
    /**
     * titles starts empty, and the radio and change handlers do nothing until the title reply
     * replaces it. Radio button N (from 0) maps to titles.get(N).
     */
    private List<WishTitleResp.TitleItem> titles;
    /**
     * Cleared as soon as the title request is sent, not when it succeeds, so later shows never
     * send it again.
     */
    private boolean firstLoad = true;
    // The title whose content was asked for last; replies for other titles are dropped.
    private String contentId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_wish, container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        backButton = (Button) rootView.findViewById(R.id.back_btn);
        titleText = (TextView) rootView.findViewById(R.id.title_tv);
        rightButton = (Button) rootView.findViewById(R.id.right_btn);
        wishGroup = (RadioGroup) rootView.findViewById(R.id.wish_rg);
        firstRadio = (RadioButton) rootView.findViewById(R.id.first_rb);
        secondRadio = (RadioButton) rootView.findViewById(R.id.second_rb);
        thirdRadio = (RadioButton) rootView.findViewById(R.id.third_rb);
        fourthRadio = (RadioButton) rootView.findViewById(R.id.fourth_rb);
        fifthRadio = (RadioButton) rootView.findViewById(R.id.fifth_rb);
        wishEditText = (EditText) rootView.findViewById(R.id.wish_et);
        changeButton = (Button) rootView.findViewById(R.id.change_btn);
        wishButton = (Button) rootView.findViewById(R.id.wish_btn);

        backButton.setVisibility(View.INVISIBLE);
        titleText.setText("发红包");
        rightButton.setText("红包记录");
        // The fragment itself handles both radio changes and clicks, and every click goes through
        // the base class's onClick first.
        wishGroup.setOnCheckedChangeListener(this);
        rightButton.setOnClickListener(this);
        changeButton.setOnClickListener(this);
        wishButton.setOnClickListener(this);

        // An empty list is set here so the isEmpty checks work before any network reply arrives.
        titles = new ArrayList<WishTitleResp.TitleItem>();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The request goes out only when the fragment becomes visible and has not loaded titles
        // yet.
        if (!hidden && firstLoad) {
            WishTitleReq req = new WishTitleReq();
            WishTitleCallback callback = new WishTitleCallback();
            callback.execute(activity, req);

            // 只加载一次
            firstLoad = false;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Each radio maps to the title at the same index; checking the third radio loads
        // titles.get(2).id.
        if (!titles.isEmpty()) {
            if (checkedId == firstRadio.getId()) {
                loadContent(titles.get(0).id);
            } else if (checkedId == secondRadio.getId()) {
                loadContent(titles.get(1).id);
            } else if (checkedId == thirdRadio.getId()) {
                loadContent(titles.get(2).id);
            } else if (checkedId == fourthRadio.getId()) {
                loadContent(titles.get(3).id);
            } else if (checkedId == fifthRadio.getId()) {
                loadContent(titles.get(4).id);
            }
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        // Viewing records needs a login; without one the login screen opens instead.
        if (view.getId() == rightButton.getId()) {
            // 记录
            if (!UserSession.isLoggedIn(activity)) {
                UserSession.openLoginActivity(activity);
            } else {
                Navigator.startActivity(activity, WishListActivity.class);
            }
        } else if (view.getId() == wishButton.getId()) {
            // 发红包
            String wishContent = wishEditText.getText().toString();
            // Emptiness is checked before login, so empty text shows a toast and never opens the
            // login screen.
            String message = StringUtils.isEmpty(wishContent) ? activity.getString(R.string.validate_wishcontent_empty) : null;
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }
            // The typed text is passed on only for a logged-in user; otherwise the login screen
            // opens and the text stays in the box.
            if (!UserSession.isLoggedIn(activity)) {
                UserSession.openLoginActivity(activity);
            } else {
                Bundle extras = new Bundle();
                extras.putString("wishContent", wishContent);
                Navigator.startActivityWithExtras(activity, WishActivity.class, extras);
            }
        } else if (view.getId() == changeButton.getId()) {
            // 更改
            if (titles.isEmpty()) {
                return;
            }
            // Change asks again for the content of whichever title is checked, and does nothing if
            // no radio is checked.
            if (firstRadio.isChecked()) {
                loadContent(titles.get(0).id);
            } else if (secondRadio.isChecked()) {
                loadContent(titles.get(1).id);
            } else if (thirdRadio.isChecked()) {
                loadContent(titles.get(2).id);
            } else if (fourthRadio.isChecked()) {
                loadContent(titles.get(3).id);
            } else if (fifthRadio.isChecked()) {
                loadContent(titles.get(4).id);
            }
        }
    }

    /**
     * Each call fires a new request; only a reply for the latest choice fills the text box.
     */
    private void loadContent(String tempid) {
        // contentId is updated before the request goes out, so any reply still pending for an
        // earlier id fails the match in WishContentCallback.
        contentId = tempid;
        WishContentReq req = new WishContentReq();
        req.tempid = tempid;
        WishContentCallback callback = new WishContentCallback();
        callback.execute(activity, req);
    }

    final class WishTitleCallback extends NetworkTask {

        @Override
        protected void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            WishTitleResp resp = (WishTitleResp) response;
            // The reply's list replaces the empty list, and the radio handlers then start using
            // it.
            titles = resp.list;
            // 填充标题
            firstRadio.setText(titles.get(0).title);
            secondRadio.setText(titles.get(1).title);
            thirdRadio.setText(titles.get(2).title);
            fourthRadio.setText(titles.get(3).title);
            fifthRadio.setText(titles.get(4).title);
            // 内容
            loadContent(titles.get(0).id);
        }

        @Override
        protected void onError(int code) {
            // A failed title load does only the base class's handling, so the radios keep their
            // layout text and titles stays empty.
            super.onError(code);
        }
    }

    final class WishContentCallback extends NetworkTask {

        @Override
        protected void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            // Stale replies are ignored. If title A is chosen and then B, A's reply carries tempid
            // A, which is not equal to contentId B, so it is dropped.
            if (!((WishContentReq) request).tempid.equals(contentId)) {
                return;
            }
            WishContentResp resp = (WishContentResp) response;
            wishEditText.setText(resp.content);
        }

        @Override
        protected void onError(int code) {
            super.onError(code);
            // Any failed content request shows the load-failure toast and leaves the text box as
            // it was.
            ToastHelper.showToast(activity, R.string.load_fail);
        }
    }
}
