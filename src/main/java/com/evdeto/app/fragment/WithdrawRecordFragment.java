/*
 * Shows the paged list of the user's withdrawals and opens one withdrawal's detail on tap.
 * loadData sends a WithdrawRecodeReq with the login token, the page number and 20 rows, and
 * WithdrawListCallback returns the list and total to the base class's onDataLoaded under the mode
 * captured when the request was made. getItemView reuses rows through the WithdrawItemHolder kept
 * in each view's tag. Every row is drawn as an outgoing amount.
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
import com.evdeto.app.bean.req.WithdrawRecodeReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WithdrawRecodeResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;

/**
 * 交易记录类型-提现记录界面
 */
public final class WithdrawRecordFragment extends BaseListFragment {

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
        // The click position is one ahead of the index into items, so one is subtracted to reach
        // the tapped entry.
        WithdrawRecodeResp.WithdrawRecodeItem item = (WithdrawRecodeResp.WithdrawRecodeItem) items.get(position - 1);
        Bundle extras = new Bundle();
        extras.putString("itemId", item.id);
        // "withdraw" tells RecordDetailActivity to treat the id as a withdrawal.
        extras.putString("recordType", "withdraw");
        Navigator.startActivityWithExtras(activity, RecordDetailActivity.class, extras);
    }

    @Override
    protected void loadData(int currentPage, int mode) {
        WithdrawRecodeReq req = new WithdrawRecodeReq();
        req.initToken(activity);
        req.page = String.valueOf(currentPage);
        // A fixed page size of 20 rows per request, sent as a string.
        req.rows = String.valueOf(20);
        WithdrawListCallback callback = new WithdrawListCallback(mode);
        callback.execute(activity, req);
    }

    @Override
    protected View getItemView(int position, View convertView) {
        WithdrawItemHolder holder;
        // A new holder inflates and tags its row; a recycled row hands back its holder from the
        // tag.
        if (convertView == null) {
            holder = new WithdrawItemHolder();
        } else {
            holder = (WithdrawItemHolder) convertView.getTag();
        }
        // bind runs on every call, because a reused row may still show a different entry.
        holder.bind(position);
        return holder.root;
    }

    final class WithdrawItemHolder {

        public View root;
        public TextView typeText;
        public TextView moneyText;
        public TextView timeText;
        public TextView stateText;

        public WithdrawItemHolder() {
            root = View.inflate(activity, R.layout.listview_record_item, null);
            typeText = (TextView) root.findViewById(R.id.type_tv);
            moneyText = (TextView) root.findViewById(R.id.money_tv);
            timeText = (TextView) root.findViewById(R.id.time_tv);
            stateText = (TextView) root.findViewById(R.id.state_tv);
            root.setTag(this);
        }

        public void bind(int position) {
            WithdrawRecodeResp.WithdrawRecodeItem item = (WithdrawRecodeResp.WithdrawRecodeItem) items.get(position);
            // Every entry here is a withdrawal, so the type label is fixed and the amount always
            // gets a minus sign; an amount of 100 shows "-100" in the record colour.
            typeText.setText("提现");
            timeText.setText(item.createtime);
            moneyText.setText("-" + item.amount);
            moneyText.setTextColor(activity.getResources().getColor(R.color.record_font));
            stateText.setText(item.status);
        }
    }

    final class WithdrawListCallback extends NetworkTask {

        private int mode;

        public WithdrawListCallback(int mode) {
            this.mode = mode;
        }

        @Override
        protected void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            WithdrawRecodeResp resp = (WithdrawRecodeResp) response;
            // The total arrives as a string and is parsed before being passed on with the list and
            // the original mode.
            onDataLoaded(mode, resp.list, Integer.parseInt(resp.total));
        }

        @Override
        protected void onError(int code) {
            super.onError(code);
            // On failure the base class still gets a reply, with a null list and a total of 0,
            // under the same mode.
            onDataLoaded(mode, null, 0);
        }
    }
}
