/*
 * Shows a paid red envelope's amount, prize name and wish text, and lets the user share it. The
 * market id comes from the launch parameters or the saved state. loadData sends a
 * WishSendDetailReq, and WishSendDetailCallback fills the three text views and stores the share
 * address. Sharing goes through ShareHelper, and onActivityResult passes results to the Umeng SSO
 * handler so a platform login started while sharing can finish.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishSendDetailReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishSendDetailResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.ShareHelper;
import com.evdeto.app.util.ToastHelper;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.sso.UMSsoHandler;

/**
 * 红包预览
 */
public class WishPreviewActivity extends BaseFragmentActivity {

    private TextView moneyView;
    private TextView typeView;
    private TextView wishView;
    private Button shareButton;

    /**
     * Null until the detail response arrives.
     */
    private String shareUrl;// 分享地址
    /**
     * Saved under "marketid" so the detail can be requested again after the activity is recreated.
     */
    private String marketId;// 红包id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_preview);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("marketid", marketId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        this.marketId = AndroidUtils.getStringParam(activity,
                savedInstanceState, "marketid");

        moneyView = (TextView) findViewById(R.id.money_tv);
        typeView = (TextView) findViewById(R.id.type_tv);
        wishView = (TextView) findViewById(R.id.wish_tv);
        shareButton = (Button) findViewById(R.id.share_btn);

        titleView.setText("红包预览");
        shareButton.setOnClickListener(this);

        loadData();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        if (v.getId() == shareButton.getId()) {// 分享
            // A share click before the detail has loaded does nothing.
            if (null != shareUrl) {
                ShareHelper.shareToPlatforms(activity, R.drawable.wish_share,
                        "星河红包", "星河红包", shareUrl);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results whose request code has no registered Umeng handler are not handled here.
        UMSsoHandler ssoHandler = SocializeConfig.getSocializeConfig()
                .getSsoHandler(requestCode);
        if (ssoHandler != null) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
    }

    @Override
    protected final void loadData() {
        super.loadData();

        WishSendDetailReq sendDetailReq = new WishSendDetailReq();
        sendDetailReq.initToken(activity);
        sendDetailReq.marketid = this.marketId;
        new WishSendDetailCallback().execute(activity, sendDetailReq);
    }

    final class WishSendDetailCallback extends NetworkTask {

        @Override
        protected final void onError(int errorCode) {
            super.onError(errorCode);
            // On failure only a toast is shown, and the text views are not filled.
            ToastHelper.showToast(activity, R.string.load_fail);
        }

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);

            WishSendDetailResp sendDetailResp = (WishSendDetailResp) resp;

            // totalPrice is shown exactly as returned, without formatting or a currency sign.
            moneyView.setText(sendDetailResp.totalPrice);
            typeView.setText(sendDetailResp.prizename);
            wishView.setText(sendDetailResp.content);

            shareUrl = sendDetailResp.shareUrl;
        }
    }
}
