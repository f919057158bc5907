/*
 * Shows the paged list of all bill records and opens one record's detail when a row is tapped.
 * loadData builds a BillRecodeReq with the login token, the page number and 20 rows, then sends it
 * through BillListCallback. The callback hands the list and total back to the base class's
 * onDataLoaded, along with the mode it was created with. getItemView reuses row views through the
 * BillItemHolder stored in each view's tag. Each row's sign and colour depend on the record's
 * channel.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.activity.RecordDetailActivity;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.BillRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.BillRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

/**
 * 交易记录类型-全部交易记录界面
 */
public final class BillRecordFragment extends BaseListFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_record, container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);

        // setRefreshing() is called once, after the base class has set up
        // listView.
        listView.setRefreshing();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The click position runs one ahead of the index into items, so one is subtracted to get
        // the tapped entry. getItemView receives positions without this offset.
        BillRecodeResp.BillListItem item = (BillRecodeResp.BillListItem) items.get(position - 1);
        Bundle extras = new Bundle();
        extras.putString("itemId", item.id);
        // "total" tells RecordDetailActivity that the id came from the all-records list.
        extras.putString("recordType", "total");
        Navigator.startActivityWithExtras(activity, RecordDetailActivity.class, extras);
    }

    @Override
    protected void loadData(int currentPage, int mode) {
        BillRecodeReq req = new BillRecodeReq();
        req.initToken(activity);
        req.page = String.valueOf(currentPage);
        // Each request asks for 20 rows, sent as a string like the page number; page 3 asks for
        // rows 41 to 60 of the full list.
        req.rows = String.valueOf(20);
        // The mode is captured in the callback so the reply reaches onDataLoaded with the same
        // mode the request was made with.
        BillListCallback callback = new BillListCallback(mode);
        callback.execute(activity, req);
    }

    @Override
    protected View getItemView(int position, View convertView) {
        BillItemHolder holder;
        // A new holder inflates the row layout and tags the row with itself, so a recycled
        // convertView gives back its holder without new lookups.
        if (convertView == null) {
            holder = new BillItemHolder();
        } else {
            holder = (BillItemHolder) convertView.getTag();
        }
        // bind runs on every call, because a recycled row may still show another item's values.
        holder.bind(position);
        return holder.root;
    }

    final class BillItemHolder {

        public View root;
        public TextView typeText;
        public TextView moneyText;
        public TextView timeText;
        public TextView stateText;

        public BillItemHolder() {
            root = View.inflate(activity, R.layout.listview_record_item, null);
            typeText = (TextView) root.findViewById(R.id.type_tv);
            moneyText = (TextView) root.findViewById(R.id.money_tv);
            timeText = (TextView) root.findViewById(R.id.time_tv);
            stateText = (TextView) root.findViewById(R.id.state_tv);
            root.setTag(this);
        }

        public void bind(int position) {
            BillRecodeResp.BillListItem item = (BillRecodeResp.BillListItem) items.get(position);
            String channel = item.channel;
            typeText.setText(channel);
            timeText.setText(item.createtime);
            stateText.setText(item.billret);
            // 根据类型更改
            if ("充值".equals(channel) || "返款".equals(channel)) {
                // For example, channel 充值 with amount 50.00 shows "+50.00" in orange, and 支付 with
                // 12.5 shows "-12.5" in the record colour.
                moneyText.setText("+" + item.amount);
                moneyText.setTextColor(activity.getResources().getColor(R.color.orange_font));
            } else if ("提现".equals(channel) || "支付".equals(channel)) {
                moneyText.setText("-" + item.amount);
                moneyText.setTextColor(activity.getResources().getColor(R.color.record_font));
            } else {
                // Other kinds show the bare amount, so a reused row keeps no earlier sign.
                moneyText.setText(item.amount);
                // The colour is also set here, so a reused row that last showed income does not
                // stay orange.
                moneyText.setTextColor(activity.getResources().getColor(R.color.record_font));
            }
        }
    }

    final class BillListCallback extends NetworkTask {

        private int mode;

        public BillListCallback(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            BillRecodeResp resp = (BillRecodeResp) response;
            // total comes as a string and is parsed to an int for the base class's paging.
            onDataLoaded(mode, resp.list, Integer.parseInt(resp.total));
        }

        @Override
        protected void onError(int code) {
            super.onError(code);
            // On failure the base class still gets a reply through onDataLoaded, with a null list
            // and a total of 0, under the same mode.
            onDataLoaded(mode, null, 0);
        }
    }
}
