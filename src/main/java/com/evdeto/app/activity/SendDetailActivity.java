/*
 * Shows the details of one sent red packet, identified by wishMarketId. A list header holds the
 * packet summary, loaded once in initView. A footer acts as a load-more control: each tap fetches
 * the next 20-row page of receivers. ReceiverListCallback appends each page to the shared
 * receivers list and advances page. It also hides or disables the footer when there is nothing
 * more to load.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishSendDetailListReq;
import com.evdeto.app.bean.req.WishSendDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishSendDetailListResp;
import com.evdeto.app.bean.resp.WishSendDetailListResp.ReceiverItem;
import com.evdeto.app.bean.resp.WishSendDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class SendDetailActivity extends BaseActivity {
    private ListView listView;
    private ReceiverAdapter adapter;
    private List<ReceiverItem> receivers;
    private View loadMoreView;
    private ImageView loadMoreIcon;
    private TextView loadMoreText;

    private String wishMarketId;
    private TextView moneyTv, typeTv, wishTv;
    /**
     * Next page to request, starting at 1. ReceiverListCallback increments it only after a
     * non-empty page arrives, so a failed or empty load asks for the same page again.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_detail);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the id across recreation; initView passes savedInstanceState to getStringParam
        // when reading it back.
        outState.putString("wishMarketId", wishMarketId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        wishMarketId = AndroidUtils.getStringParam(activity, savedInstanceState, "wishMarketId");
        listView = findViewById(R.id.wish_lv);
        View headerView = AndroidUtils.inflateLayout(activity, R.layout.listview_send_detail_header);
        moneyTv = headerView.findViewById(R.id.money_tv);
        typeTv = headerView.findViewById(R.id.type_tv);
        wishTv = headerView.findViewById(R.id.wish_tv);
        listView.addHeaderView(headerView);
        View footerView = AndroidUtils.inflateLayout(activity, R.layout.listview_send_detail_footer);
        loadMoreView = footerView.findViewById(R.id.load_view);
        loadMoreIcon = footerView.findViewById(R.id.load_iv);
        loadMoreText = footerView.findViewById(R.id.load_tv);
        loadMoreView.setOnClickListener(this);
        listView.addFooterView(footerView);

        receivers = new ArrayList<ReceiverItem>();
        adapter = new ReceiverAdapter();
        listView.setAdapter(adapter);

        titleView.setText("红包详情");
        // Only the summary is fetched when the screen opens; no receiver rows appear until the
        // footer is tapped.
        WishSendDetailReq wishSendDetailReq = new WishSendDetailReq();
        wishSendDetailReq.initToken(activity);
        wishSendDetailReq.marketid = wishMarketId;
        new WishDetailCallback().execute(activity, wishSendDetailReq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == loadMoreView.getId()) {
            WishSendDetailListReq wishSendDetailListReq = new WishSendDetailListReq();
            wishSendDetailListReq.initToken(activity);
            wishSendDetailListReq.page = String.valueOf(page);
            // Page size 20 also appears in ReceiverListCallback's last-page test, so the two
            // values must change together.
            wishSendDetailListReq.rows = String.valueOf(20);
            wishSendDetailListReq.marketid = wishMarketId;
            new ReceiverListCallback().execute(activity, wishSendDetailListReq);
        }
    }

    final class ReceiverAdapter extends BaseAdapter {
        @Override
        public final int getCount() {
            return receivers.size();
        }

        @Override
        public final Object getItem(int position) {
            return receivers.get(position);
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder stored as the recycled view's tag, and creates a holder (which
         * inflates a new row) only when convertView is null. The returned view is always the
         * holder's rootView.
         */
        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ReceiverViewHolder receiverViewHolder;
            if (convertView == null) {
                receiverViewHolder = new ReceiverViewHolder();
            } else {
                receiverViewHolder = (ReceiverViewHolder) convertView.getTag();
            }
            ReceiverItem receiverItem = receivers.get(position);
            receiverViewHolder.mobileTv.setText(receiverItem.mobile);
            receiverViewHolder.timeTv.setText(receiverItem.createtime);
            receiverViewHolder.typeTv.setText(receiverItem.prizename);
            receiverViewHolder.moneyTv.setText(receiverItem.quota);
            return receiverViewHolder.rootView;
        }
    }

    final class ReceiverViewHolder {
        View rootView;
        TextView mobileTv, typeTv, timeTv, moneyTv;

        ReceiverViewHolder() {
            rootView = View.inflate(activity, R.layout.listview_send_detail_item, null);
            mobileTv = rootView.findViewById(R.id.mobile_tv);
            typeTv = rootView.findViewById(R.id.type_tv);
            timeTv = rootView.findViewById(R.id.time_tv);
            moneyTv = rootView.findViewById(R.id.money_tv);
            // This tag is what lets getView recover the holder from a recycled row.
            rootView.setTag(this);
        }
    }

    final class WishDetailCallback extends NetworkTask {
        @Override
        protected final void onError(int code) {
            super.onError(code);
            ToastHelper.showToast(activity, R.string.load_fail);
        }

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            WishSendDetailResp wishSendDetailResp = (WishSendDetailResp) resp;
            moneyTv.setText(wishSendDetailResp.totalPrice);
            typeTv.setText(wishSendDetailResp.prizename);
            wishTv.setText(wishSendDetailResp.content);
        }
    }

    final class ReceiverListCallback extends NetworkTask {
        @Override
        protected final void onError(int code) {
            super.onError(code);
            ToastHelper.showToast(activity, R.string.load_fail);
        }

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            WishSendDetailListResp wishSendDetailListResp = (WishSendDetailListResp) resp;
            List<ReceiverItem> moreList = wishSendDetailListResp.list;
            // An empty page shows the "nobody has claimed yet" text, hides the icon and makes the
            // footer unclickable. page is not advanced in this case.
            if (moreList.isEmpty()) {
                loadMoreText.setText("暂时还没有人领取");
                loadMoreIcon.setVisibility(View.GONE);
                loadMoreText.setVisibility(View.VISIBLE);
                loadMoreView.setClickable(false);
            } else {
                int size = moreList.size();
                // Example: page 2 returns 20 rows with total "40", so 2*20 == 40 and the footer
                // hides. With total "45", the footer stays, and page 3 then returns 5 rows and
                // hides it through size < 20.
                int total = Integer.parseInt(wishSendDetailListResp.total);
                // Hide the footer once the last page has been reached
                if (size < 20 || (size == 20 && page * 20 == total)) {
                    loadMoreView.setVisibility(View.GONE);
                }
                // page advances even when the footer has just been hidden. Appending and then
                // notifying the adapter draws the new rows after the existing ones.
                page++;
                receivers.addAll(moreList);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
