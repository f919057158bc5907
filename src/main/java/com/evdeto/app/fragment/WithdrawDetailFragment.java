/*
 * Shows one withdrawal's details. initViews looks up the fragment's text views and then calls
 * initData, which sends a WithdrawDetailReq with the login token and the itemId held by
 * RecordFragment. WithdrawDetailCallback writes the reply into the header views inherited from
 * RecordFragment (logo, title, time, amount) and into this fragment's own detail views. initData
 * must run after the view lookups, because the callback writes into those fields.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WithdrawDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WithdrawDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;

/**
 * 交易记录类型-提现详情
 */
public final class WithdrawDetailFragment extends RecordFragment {

    private TextView channelText;
    private TextView stateText;
    private TextView timeText;
    private TextView orderText;
    private TextView balanceText;
    private TextView bankText;
    private TextView bankcardText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_withdraw_detail, container, false);
        initViews(rootView, savedInstanceState);
        return rootView;
    }

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        channelText = (TextView) rootView.findViewById(R.id.channel_tv);
        stateText = (TextView) rootView.findViewById(R.id.state_tv);
        timeText = (TextView) rootView.findViewById(R.id.time_tv);
        orderText = (TextView) rootView.findViewById(R.id.order_tv);
        balanceText = (TextView) rootView.findViewById(R.id.balance_tv);
        bankText = (TextView) rootView.findViewById(R.id.bank_tv);
        bankcardText = (TextView) rootView.findViewById(R.id.bankcard_tv);

        // Called last, so every view field is already set before the request is sent.
        initData();
    }

    @Override
    protected void initData() {
        super.initData();
        // 获取当前提现详情
        WithdrawDetailReq withdrawDetailReq = new WithdrawDetailReq();
        withdrawDetailReq.initToken(activity);
        // itemId is a RecordFragment field; it identifies the withdrawal whose details are asked
        // for.
        withdrawDetailReq.id = itemId;
        WithdrawDetailCallback callback = new WithdrawDetailCallback();
        callback.execute(activity, withdrawDetailReq);
    }

    final class WithdrawDetailCallback extends NetworkTask {

        @Override
        protected void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            // createtime fills both the header time and the detail time. The amount gets a "￥"
            // prefix, so 100.00 shows as "￥100.00", and the card number passes through
            // StringUtils.formatCardNo before it is shown.
            WithdrawDetailResp resp = (WithdrawDetailResp) response;
            // logo
            logoIv.setImageResource(R.drawable.withdraw_logo);
            // 标题
            recordTitleTv.setText("提现金额:");
            // 时间
            recordTimeTv.setText(resp.createtime);
            // 提现金额
            recordMoneyTv.setText("￥" + resp.amount);
            // 提现渠道
            channelText.setText(resp.source);
            // 提现状态
            stateText.setText(resp.status);
            // 提现时间
            timeText.setText(resp.createtime);
            // 订单编号
            orderText.setText(resp.orderid);
            // 当前余额
            balanceText.setText(resp.afterbalance);
            // 默认银行
            bankText.setText(resp.bankname);
            // 默认银行卡号
            bankcardText.setText(StringUtils.formatCardNo(resp.cardno));
        }

        @Override
        protected void onError(int code) {
            super.onError(code);
            // On failure only a toast appears, and all fields keep their layout text.
            ToastHelper.showToast(activity, R.string.load_fail);
        }
    }
}
