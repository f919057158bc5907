/*
 * Shows a searchable, paged list of market plans under a header that holds ad slides, category
 * buttons and a sort radio group. Content loads the first time the fragment becomes visible: ads
 * load once through AdCallback, and the list loads through the pull-to-refresh start, which calls
 * loadData. Each list request carries the current keyword and the property chosen by the radio
 * group. Search, a sort change and pull-down all restart at page 1 with loadMode 1, so their
 * results replace the list. ActiveListCallback hands each reply to onDataLoaded in the base class,
 * which tracks paging.
 */
package com.evdeto.app.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.ActiveDetailActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.activity.MoreActivity;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.ActiveActivityReq;
import com.evdeto.app.bean.req.AdImageReq;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.resp.ActiveActivityResp;
import com.evdeto.app.bean.resp.AdImageResp;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.view.SlideShowView;

public final class ActiveFragment extends BaseListFragment implements RadioGroup.OnCheckedChangeListener,
        TextView.OnEditorActionListener {

    private EditText searchEt;
    private SlideShowView slideView;
    private Button foodBtn, enjoyBtn, familyBtn, mallBtn, travelBtn, financeBtn, healthBtn, moreBtn;
    private RadioGroup itemRg;

    /**
     * True until the fragment is first shown; it guards the one-time ad load and the first
     * refresh.
     */
    private boolean firstLoad = true;
    /**
     * Starts at the same value onCheckedChanged sets for hotest_rb.
     */
    private String property = "2";
    private String keyword;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_active, container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected final void initViews(View rootView, Bundle savedInstanceState) {
        // Both flags must be set before super.initViews. adapterSet stops the base class attaching
        // the adapter there, and emptyEnabled false keeps the empty text from ever showing.
        adapterSet = true;
        emptyEnabled = false;
        super.initViews(rootView, savedInstanceState);
        searchEt = (EditText) rootView.findViewById(R.id.search_et);
        searchEt.setOnEditorActionListener(this);
        View headerView = AndroidUtils.inflateLayout(activity, R.layout.listview_active_header);
        slideView = (SlideShowView) headerView.findViewById(R.id.slide_view);
        foodBtn = (Button) headerView.findViewById(R.id.food_btn);
        enjoyBtn = (Button) headerView.findViewById(R.id.enjoy_btn);
        familyBtn = (Button) headerView.findViewById(R.id.family_btn);
        mallBtn = (Button) headerView.findViewById(R.id.mall_btn);
        travelBtn = (Button) headerView.findViewById(R.id.travel_btn);
        financeBtn = (Button) headerView.findViewById(R.id.finance_btn);
        healthBtn = (Button) headerView.findViewById(R.id.health_btn);
        moreBtn = (Button) headerView.findViewById(R.id.more_btn);
        itemRg = (RadioGroup) headerView.findViewById(R.id.item_rg);
        foodBtn.setOnClickListener(this);
        enjoyBtn.setOnClickListener(this);
        familyBtn.setOnClickListener(this);
        mallBtn.setOnClickListener(this);
        travelBtn.setOnClickListener(this);
        financeBtn.setOnClickListener(this);
        healthBtn.setOnClickListener(this);
        moreBtn.setOnClickListener(this);
        itemRg.setOnCheckedChangeListener(this);
        // The header is added before setAdapter, the order older ListView versions require for
        // header views.
        listView.getRefreshableView().addHeaderView(headerView);
        listView.setAdapter(adapter);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Loads only on the first show; later hides and shows do not reload. setRefreshing starts
        // a pull-down refresh, which reaches loadData through onPullDownToRefresh.
        if (!hidden && firstLoad) {
            AdImageReq request = new AdImageReq();
            new AdCallback().executeSilently(activity, request);
            listView.setRefreshing();
            firstLoad = false;
        }
    }

    @Override
    protected final void loadData(int pageIndex, int loadMode) {
        ActiveActivityReq request = new ActiveActivityReq();
        request.name = keyword;
        request.property = property;
        request.page = String.valueOf(pageIndex);
        // The page size is 20, the same size onDataLoaded uses to decide whether more pages
        // remain.
        request.rows = String.valueOf(20);
        new ActiveListCallback(loadMode).executeSilently(activity, request);
    }

    @Override
    protected final View getItemView(int position, View convertView) {
        ActiveItemHolder holder;
        // A new holder inflates its own row and tags it; a recycled row hands back its holder
        // through that tag.
        if (convertView == null) {
            holder = new ActiveItemHolder();
        } else {
            holder = (ActiveItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return holder.itemView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSession.isLoggedIn(activity)) {
            // Positions count two rows before the first item: the header added in initViews and
            // the one leading row that ActivityListFragment also skips. So position 2 is item 0.
            ActiveActivityResp.MarketPlanListItem item = (ActiveActivityResp.MarketPlanListItem) items
                    .get(position - 2);
            Bundle bundle = new Bundle();
            bundle.putString("marketId", item.id);
            bundle.putString("name", item.name);
            Navigator.startActivityWithExtras(activity, ActiveDetailActivity.class, bundle);
        } else {
            // Without a login, the login screen opens instead of the detail.
            Navigator.startActivity(activity, LoginActivity.class);
        }
    }

    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // When the input method is active, the soft keyboard is toggled after the search key.
            if (inputMethodManager.isActive()) {
                inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // The keyword is stored even when empty, and later loads send it as the name filter.
            // An empty one returns false without loading.
            keyword = searchEt.getText().toString();
            if (StringUtils.isEmpty(keyword)) {
                return false;
            } else {
                // A search resets paging and loads page 1 with loadMode 1, replacing the list with
                // the results.
                pageIndex = 1;
                loadData(1, 1);
            }
        }
        return true;
    }

    @Override
    public final void onClick(View v) {
        super.onClick(v);
        // Every view registered for clicks here is a Button, so its label is read and passed as
        // the title of the opened list.
        String itemName = ((Button) v).getText().toString();
        // Each category button opens the list for its own fixed parent id string, from "1" for
        // foodBtn to "7" for healthBtn; moreBtn opens MoreActivity instead.
        if (v.getId() == foodBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "1");
        } else if (v.getId() == enjoyBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "2");
        } else if (v.getId() == familyBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "3");
        } else if (v.getId() == mallBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "4");
        } else if (v.getId() == travelBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "5");
        } else if (v.getId() == financeBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "6");
        } else if (v.getId() == healthBtn.getId()) {
            Navigator.openActiveListByParent(activity, itemName, "7");
        } else if (v.getId() == moreBtn.getId()) {
            Navigator.startActivity(activity, MoreActivity.class);
        }
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A sort change sets property, resets to page 1 and reloads with replacement; any other
        // checked id does nothing.
        if (checkedId == R.id.hotest_rb) {
            property = "2";
            pageIndex = 1;
            loadData(pageIndex, 1);
        } else if (checkedId == R.id.newest_rb) {
            property = "1";
            pageIndex = 1;
            loadData(pageIndex, 1);
        }
    }

    /**
     * Creates its row and child views in field initializers when built, so each holder owns one
     * inflated row.
     */
    final class ActiveItemHolder {
        public View itemView = View.inflate(activity, R.layout.listview_active_item, null);
        public ImageView codeIv = (ImageView) itemView.findViewById(R.id.code_iv);
        public ImageView imageIv = (ImageView) itemView.findViewById(R.id.image_iv);
        public TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        public TextView descTv = (TextView) itemView.findViewById(R.id.desc_tv);
        public TextView numberTv = (TextView) itemView.findViewById(R.id.number_tv);

        public ActiveItemHolder() {
            itemView.setTag(this);
        }

        public final void bind(int position) {
            ActiveActivityResp.MarketPlanListItem item = (ActiveActivityResp.MarketPlanListItem) items
                    .get(position);
            String marketType = item.marketType;
            // The code icon shows when marketType contains CODEHAS or CODEFREE. Otherwise it is
            // INVISIBLE, which keeps its space in the layout.
            if (marketType.indexOf("CODEHAS") >= 0 || marketType.indexOf("CODEFREE") >= 0) {
                codeIv.setVisibility(View.VISIBLE);
            } else {
                codeIv.setVisibility(View.INVISIBLE);
            }
            ImageLoaderUtils.displayImage(item.image, imageIv);
            nameTv.setText(item.name);
            descTv.setText(DateUtils.formatDateSlash(item.startTime) + "-"
                    + DateUtils.formatDateSlash(item.endTime));
            // An empty partnum shows as 0.
            numberTv.setText(StringUtils.isEmpty(item.partnum) ? "0" : item.partnum);
        }
    }

    final class ActiveListCallback extends NetworkTask {
        /**
         * Kept from the request so onDataLoaded knows whether to replace or append.
         */
        private int loadMode;

        public ActiveListCallback(int loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            ActiveActivityResp resp = (ActiveActivityResp) response;
            // total arrives as a string and is parsed for the more-pages check in onDataLoaded.
            onDataLoaded(loadMode, resp.marketPlanList, Integer.parseInt(resp.total));
        }

        @Override
        protected final void onError(int messageCode) {
            super.onError(messageCode);
            // An error is reported as a null list with total 0. This shows the load-failure toast,
            // keeps the current items and turns off pull-up.
            onDataLoaded(loadMode, null, 0);
        }
    }

    final class AdCallback extends NetworkTask {
        @Override
        protected final void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            AdImageResp resp = (AdImageResp) response;
            // Ads are set only when the result code passes the check; otherwise the slide view
            // stays as it was.
            if (RespCode.checkCode(resp.result)) {
                slideView.setAdItems(resp.list);
            }
        }

        @Override
        protected final void onError(int messageCode) {
            super.onError(messageCode);
        }
    }

}
