/*
 * Shows the details of one lottery ticket purchase. The draw id and lottery code are read through
 * AndroidUtils.getStringParam under the same keys that onSaveInstanceState writes. initView binds
 * the views, picks the logo and calls loadData, which sends a LotteryDetailReq.
 * LotteryDetailCallback then fills the text views and stores the share address. The share button
 * is made visible only when the response's sucessFlag is "3", and clicking it shares shareUrl
 * through ShareHelper. onActivityResult hands results to the Umeng single-sign-on handler so a
 * platform login started while sharing can complete.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.LotteryDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.LotteryDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.LotteryNames;
import com.evdeto.app.util.ShareHelper;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 福利彩票详情界面
 * 
 */
public class WelfareLotteryActivity extends BaseActivity {

    private ImageView logoView;
    private TextView categoryView;// 彩种
    private TextView issueView;// 期号
    private TextView stateView;
    private TextView moneyView;// 中奖金额
    private TextView timeView;// 交易时间
    private TextView orderView;// 交易流水号
    private TextView ballView;// 购买号码
    private TextView prizeTimeView;// 开奖时间
    private TextView prizeBallView;// 中奖号码
    private Button shareButton;

    /**
     * Sent as req.drawid and saved under "welfareId" so the same ticket can be reloaded after the
     * activity is recreated.
     */
    private String drawId;
    private String lotteryCode;// 彩种编码
    /**
     * Stays null until a detail response arrives, and onClick ignores the share button while it is
     * null.
     */
    private String shareUrl;// 分享地址

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welfare_lottery);

        initView(savedInstanceState);
    }

    /**
     * The keys "welfareId" and "welfareCode" must match the ones initView reads, or a recreated
     * screen would request details with null parameters.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // 跳转重建时保存参数
        outState.putString("welfareId", drawId);
        outState.putString("welfareCode", lotteryCode);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Both parameters must be read before the logo choice and loadData below, since both
        // depend on them.
        this.drawId = AndroidUtils.getStringParam(activity,
                savedInstanceState, "welfareId");
        this.lotteryCode = AndroidUtils.getStringParam(activity,
                savedInstanceState, "welfareCode");

        titleView.setText("彩票详情");

        logoView = (ImageView) findViewById(R.id.logo_iv);
        categoryView = (TextView) findViewById(R.id.category_tv);
        issueView = (TextView) findViewById(R.id.issue_tv);
        stateView = (TextView) findViewById(R.id.state_tv);
        moneyView = (TextView) findViewById(R.id.money_tv);
        timeView = (TextView) findViewById(R.id.time_tv);
        orderView = (TextView) findViewById(R.id.order_tv);
        ballView = (TextView) findViewById(R.id.ball_tv);
        prizeTimeView = (TextView) findViewById(R.id.prize_time_tv);
        prizeBallView = (TextView) findViewById(R.id.prize_ball_tv);
        shareButton = (Button) findViewById(R.id.share_btn);
        shareButton.setOnClickListener(this);

        // The logo is chosen by lottery code: "SSQ" and "DLT" each map to their own detail
        // drawable.
        logoView.setImageDrawable(activity.getResources().getDrawable(
                "SSQ".equals(lotteryCode) ? R.drawable.welfare_detail_ssq
                        : "DLT".equals(lotteryCode) ? R.drawable.welfare_detail_dlt
                                : -1));
        logoView.setVisibility(View.VISIBLE);

        loadData();
    }

    @Override
    protected final void loadData() {
        super.loadData();

        // The request identifies the ticket only by the lottery code and draw id read in initView.
        LotteryDetailReq req = new LotteryDetailReq();
        req.initToken(activity);
        req.code = lotteryCode;
        req.drawid = drawId;

        new LotteryDetailCallback().execute(activity, req);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // Sharing does nothing until a detail response has supplied a non-null shareUrl.
        if (v.getId() == shareButton.getId()) {
            if (null != shareUrl) {
                ShareHelper.shareToPlatforms(activity, R.drawable.logo,
                        "晨光坐标", "晨光坐标", shareUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Umeng keeps an SSO handler per request code; when one matches, the result comes from a
        // platform authorization started during sharing and is passed back to it.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    final class LotteryDetailCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);

            LotteryDetailResp detailResp = (LotteryDetailResp) resp;

            // The category name is looked up from the locally held lotteryCode, not taken from the
            // response.
            categoryView.setText(LotteryNames.getLotteryName(activity,
                    lotteryCode));
            // Example: issueNo "123" renders as 第123期, and an empty issueNo renders as 第--期.
            issueView.setText("第"
                    + (StringUtils.isEmpty(detailResp.issueNo) ? "--"
                            : detailResp.issueNo) + "期");
            stateView.setText(detailResp.isprize);
            // A money value of "5" shows as "5元"; an empty value shows nothing rather than a bare
            // "元".
            moneyView.setText(StringUtils.isEmpty(detailResp.money) ? ""
                    : (detailResp.money + "元"));
            timeView.setText(detailResp.createtime);
            orderView.setText(detailResp.orderid);
            ballView.setText(detailResp.ball);
            prizeTimeView.setText(detailResp.prizetime);
            prizeBallView.setText(detailResp.prizeball);

            shareUrl = detailResp.shareUrl;

            // sucessFlag is compared as a string; any value other than "3" leaves the button's
            // visibility as it was.
            if ("3".equals(detailResp.sucessFlag)) {
                shareButton.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected final void onError(int errorCode) {
            super.onError(errorCode);
            // A load failure only shows a toast, and the views are not updated.
            ToastHelper.showToast(activity, R.string.load_fail);
        }
    }
}
