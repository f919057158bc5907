/*
 * Collects a red envelope's total amount, per-share face value and signature, and submits them so
 * the envelope can be created. The per-share value is taken from the selected radio button's
 * label, and the wish text comes from the launch parameters or the saved state. On the send button
 * the inputs are checked in order: amount, amount against the share value, signature, then whether
 * a payment password exists. Only then is a WishSaveReq sent. When the result code passes, the
 * total and the returned market id are handed to WishPayActivity.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WishSaveReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WishSaveResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

/**
 * 发包
 */
public class WishActivity extends BaseActivity implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup whatRadioGroup;// 发什么红包
    private EditText moneyEdit;// 总金额
    private RadioGroup eachRadioGroup;// 单份面额
    private EditText nameEdit;// 落款署名
    private Button wishButton;// 发包按钮

    /**
     * Not edited on this screen; it is read from the launch parameters or the restored state and
     * sent unchanged as req.content.
     */
    private String wishContent;// 祝福语

    /**
     * Kept as a string and used until a radio in eachRadioGroup is picked; it is only parsed for
     * the comparison in onClick and is sent as text.
     */
    public String quota = "0.2";// 默认为单份面额0.2
    private String totalMoneyText;// 红包总金额
    private String signText;// 落款

    private RadioButton selectedRadio;// 当前选中

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Only the wish text is saved here; the amount and signature are read fresh from the edit
        // texts on each click.
        outState.putString("wishContent", wishContent);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        wishContent = AndroidUtils.getStringParam(activity,
                savedInstanceState, "wishContent");
        whatRadioGroup = (RadioGroup) findViewById(R.id.what_rg);
        moneyEdit = (EditText) findViewById(R.id.money_et);
        eachRadioGroup = (RadioGroup) findViewById(R.id.each_rg);
        nameEdit = (EditText) findViewById(R.id.name_et);
        wishButton = (Button) findViewById(R.id.wish_btn);

        titleView.setText("包红包");

        whatRadioGroup.setOnCheckedChangeListener(this);
        eachRadioGroup.setOnCheckedChangeListener(this);
        wishButton.setOnClickListener(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        if (group.getId() == whatRadioGroup.getId()) { // 发什么
        } else if (group.getId() == eachRadioGroup.getId()) { // 单份面额
            selectedRadio = (RadioButton) eachRadioGroup
                    .findViewById(checkedId);
            String money = selectedRadio.getText().toString();
            // The label must contain 元, and everything before the last 元 is kept, so the label
            // "0.5元" gives quota "0.5".
            quota = money.substring(0, money.lastIndexOf("元"));
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == wishButton.getId()) {
            totalMoneyText = moneyEdit.getText().toString();// 总金额
            signText = nameEdit.getText().toString(); // 署名
            // 验证金额
            String moneyError = Validator.validateMoney(activity,
                    totalMoneyText, 1);
            if (moneyError != null) {
                ToastHelper.showToast(activity, moneyError);
                return;
            }
            // 验证金额是否大于单份面值
            if (Double.parseDouble(totalMoneyText) < Double.parseDouble(quota)) {
                ToastHelper.showToast(activity, "红包金额不能小于单份面额");
                return;
            }
            // 验证署名
            String nameError = Validator.validateSignName(activity, signText);
            if (nameError != null) {
                ToastHelper.showToast(activity, nameError);
                return;
            }
            // If no payment password is set, a dialog is shown instead and nothing is submitted.
            if (!UserSession.hasPayPwd(activity)) {
                DialogHelper.showPayPwdDialog(activity);
                return;
            }
            // 保存红包
            WishSaveReq req = new WishSaveReq();
            req.initToken(activity);
            req.content = wishContent;
            req.totalPrice = totalMoneyText;
            req.quota = quota;
            req.sign = signText;
            new WishSaveCallback().executeWithText(activity, req, "正在生成红包...");
        }
    }

    final class WishSaveCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            WishSaveResp saveResp = (WishSaveResp) resp;
            // RespCode.checkCode judges the result field; on failure the server message is shown
            // and the user stays on this screen.
            if (!RespCode.checkCode(saveResp.result)) {
                ToastHelper.showToast(activity, saveResp.message);
            } else {
                Bundle bundle = new Bundle();
                // The total is parsed from the text captured at click time, so later edits to the
                // field do not change it. The keys "wishTotalMoney" and "marketid" are the ones
                // WishPayActivity reads.
                bundle.putDouble("wishTotalMoney",
                        Double.parseDouble(totalMoneyText));
                bundle.putString("marketid", saveResp.marketid);
                Navigator.startActivityWithExtras(activity,
                        WishPayActivity.class, bundle);
            }
        }

        @Override
        protected final void onError(int errorCode) {
            super.onError(errorCode);
            // Network failure only shows a toast; the inputs stay as entered so the user can
            // retry.
            ToastHelper.showToast(activity, "生成红包失败");
        }
    }

}
