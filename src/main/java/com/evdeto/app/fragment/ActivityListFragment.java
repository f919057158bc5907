/*
 * Shows a paged list of market plans filtered by the scene, prize codes, parent menu id and menu
 * id it receives as arguments. initViews reads the arguments and starts a pull-down refresh, which
 * calls loadData. ListCallback then hands each reply to onDataLoaded in the base class, which
 * decides between replacing and appending and whether more pages remain. Rows use the same item
 * layout and binding as ActiveFragment. A click opens the item's detail screen, or the login
 * screen when no one is logged in.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.ActiveDetailActivity;
import com.evdeto.app.activity.LoginActivity;
import com.evdeto.app.bean.req.ActiveActivityReq;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.resp.ActiveActivityResp;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.DateUtils;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.UserSession;

public final class ActivityListFragment extends BaseListFragment {

    private String scene;
    private String prizeCodes;
    private String parentId;
    private String menuId;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_refresh, container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected final void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        // The arguments bundle must be set before the view is created. All four filters are read
        // once here and reused for every page.
        Bundle bundle = getArguments();
        scene = bundle.getString("scene");
        // The argument key is lowercase prizecodes, unlike the camel-case keys around it.
        prizeCodes = bundle.getString("prizecodes");
        parentId = bundle.getString("parentId");
        menuId = bundle.getString("menuId");
        // This refresh is the first load; it reaches loadData through onPullDownToRefresh in the
        // base class.
        listView.setRefreshing();
    }

    @Override
    protected final View getItemView(int position, View convertView) {
        ActivityItemHolder holder;
        if (convertView == null) {
            holder = new ActivityItemHolder();
        } else {
            holder = (ActivityItemHolder) convertView.getTag();
        }
        holder.bind(position);
        return holder.itemView;
    }

    @Override
    protected final void loadData(int pageIndex, int loadMode) {
        ActiveActivityReq request = new ActiveActivityReq();
        request.page = String.valueOf(pageIndex);
        // Each request asks for 20 rows, the page size onDataLoaded assumes, and carries the same
        // filters whatever the page.
        request.rows = String.valueOf(20);
        request.scene = scene;
        request.prizecodes = prizeCodes;
        request.pMenuId = parentId;
        request.menuId = menuId;
        new ListCallback(loadMode).executeSilently(activity, request);
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (UserSession.isLoggedIn(activity)) {
            ActiveActivityResp.MarketPlanListItem item = (ActiveActivityResp.MarketPlanListItem) items
                    .get(position - 1);
            Bundle bundle = new Bundle();
            bundle.putString("marketId", item.id);
            bundle.putString("name", item.name);
            Navigator.startActivityWithExtras(activity, ActiveDetailActivity.class, bundle);
        } else {
            Navigator.startActivity(activity, LoginActivity.class);
        }
    }

    /**
     * Builds one row and its child views when created, and tags the row with itself so getItemView
     * can reuse it.
     */
    final class ActivityItemHolder {
        public View itemView = View.inflate(activity, R.layout.listview_active_item, null);
        public ImageView codeIv = (ImageView) itemView.findViewById(R.id.code_iv);
        public ImageView imageIv = (ImageView) itemView.findViewById(R.id.image_iv);
        public TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
        public TextView descTv = (TextView) itemView.findViewById(R.id.desc_tv);
        public TextView numberTv = (TextView) itemView.findViewById(R.id.number_tv);

        public ActivityItemHolder() {
            itemView.setTag(this);
        }

        public final void bind(int position) {
            ActiveActivityResp.MarketPlanListItem item = (ActiveActivityResp.MarketPlanListItem) items
                    .get(position);
            String marketType = item.marketType;
            // The code icon is shown when marketType contains CODEHAS or CODEFREE; otherwise it is
            // hidden but keeps its space.
            if (marketType.indexOf("CODEHAS") >= 0 || marketType.indexOf("CODEFREE") >= 0) {
                codeIv.setVisibility(View.VISIBLE);
            } else {
                codeIv.setVisibility(View.INVISIBLE);
            }
            ImageLoaderUtils.displayImage(item.image, imageIv);
            nameTv.setText(item.name);
            // The date range is the formatted start time and end time joined by a hyphen.
            descTv.setText(DateUtils.formatDateSlash(item.startTime) + "-"
                    + DateUtils.formatDateSlash(item.endTime));
            // An empty partnum falls back to 0.
            numberTv.setText(StringUtils.isEmpty(item.partnum) ? "0" : item.partnum);
        }
    }

    final class ListCallback extends NetworkTask {
        /**
         * The request's loadMode, passed on so the reply replaces the list for 1 or appends for 2.
         */
        private int loadMode;

        public ListCallback(int loadMode) {
            this.loadMode = loadMode;
        }

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            ActiveActivityResp resp = (ActiveActivityResp) response;
            onDataLoaded(loadMode, resp.marketPlanList, Integer.parseInt(resp.total));
        }

        @Override
        protected final void onError(int messageCode) {
            super.onError(messageCode);
            // Errors pass a null list with total 0. The result is a failure toast, no change to
            // the items and pull-up disabled.
            onDataLoaded(loadMode, null, 0);
        }
    }

}
