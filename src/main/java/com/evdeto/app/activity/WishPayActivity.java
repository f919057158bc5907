/*
 * Pays for a created red envelope from the account balance, optionally combined with either Alipay
 * or UnionPay. The total and the market id come from WishActivity's extras or from the saved
 * state, and MineInfoCallback fetches the balance that is shown and used in the split. Click
 * handlers toggle the three methods, and Alipay and UnionPay exclude each other. The pay button
 * computes each method's amount, checks the payment password and sends a WishPayReq with the
 * password encrypted by TripleDesCipher. WishPayCallback then opens WishPreviewActivity when the
 * balance covered everything, or PayActivity when an external payment is still needed.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.MineReq;
import com.evdeto.app.bean.req.WishPayReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.MineResp;
import com.evdeto.app.bean.resp.WishPayResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.Validator;

import java.text.DecimalFormat;

/**
 * 红包付款
 */
public class WishPayActivity extends BaseActivity {

    private TextView moneyView;
    private View cashView;
    private View alipayView;
    private View unionView;
    private ImageView cashIcon;
    private ImageView alipayIcon;
    private ImageView unionIcon;
    private TextView cashText;
    private EditText passwordEdit;
    private Button forgetButton;
    private Button payButton;

    /**
     * Taken from the saved state when one exists, otherwise from the intent extra, which defaults
     * to 0.
     */
    private double totalMoney;// 总花费
    /**
     * Stays 0 until MineInfoCallback parses a non-empty amount, so a payment made before that
     * response treats the balance as zero.
     */
    private double balance;// 余额
    private String marketId;// 红包id

    /**
     * At most one of useAlipay and useUnionPay is true, because selecting one clears the other in
     * onClick.
     */
    private boolean useBalance = true;// 使用余额
    private boolean useAlipay = false;// 使用支付宝
    private boolean useUnionPay = false;// 使用银联

    /**
     * Recomputed on each pay click for the selected methods; a method that is deselected has its
     * amount reset to zero.
     */
    private double balanceUsed;// 余额支付额度
    private double alipayAmount;// 支付宝支付额度
    private double unionPayAmount;// 银联支付额度

    private String payPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_pay);

        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putDouble("wishTotalMoney", totalMoney);
        outState.putString("marketid", this.marketId);

        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        totalMoney = null != savedInstanceState ? savedInstanceState
                .getDouble("wishTotalMoney") : activity.getIntent()
                .getDoubleExtra("wishTotalMoney", 0d);
        marketId = AndroidUtils.getStringParam(activity,
                savedInstanceState, "marketid");

        moneyView = (TextView) findViewById(R.id.money_tv);
        cashView = findViewById(R.id.cash_view);
        alipayView = findViewById(R.id.alipay_view);
        unionView = findViewById(R.id.union_view);
        cashIcon = (ImageView) findViewById(R.id.cash_iv);
        alipayIcon = (ImageView) findViewById(R.id.alipay_iv);
        unionIcon = (ImageView) findViewById(R.id.union_iv);
        cashText = (TextView) findViewById(R.id.cash_tv);
        passwordEdit = (EditText) findViewById(R.id.password_et);
        forgetButton = (Button) findViewById(R.id.forget_btn);
        payButton = (Button) findViewById(R.id.pay_btn);

        titleView.setText("支付");

        // The pattern always shows two decimals, for example 5 as "5.00" and 0.2 as "0.20".
        moneyView.setText("￥"
                + new DecimalFormat("######0.00").format(totalMoney));

        cashView.setOnClickListener(this);
        alipayView.setOnClickListener(this);
        unionView.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        payButton.setOnClickListener(this);

        // 获取账户信息
        MineReq mineReq = new MineReq();
        mineReq.initToken(activity);
        new MineInfoCallback().execute(activity, mineReq);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // cashIcon's visibility tracks useBalance, and turning the balance off also clears
        // balanceUsed.
        if (v.getId() == cashView.getId()) {// 余额
            if (useBalance) {
                cashIcon.setVisibility(View.GONE);
                balanceUsed = 0d;
                useBalance = false;
            } else {
                cashIcon.setVisibility(View.VISIBLE);
                useBalance = true;
            }
        } else if (v.getId() == alipayView.getId()) {// 支付宝
            if (useAlipay) {// 选中-》不选中
                alipayIcon.setVisibility(View.GONE);
                alipayAmount = 0d;
                useAlipay = false;
            } else {// 不选中-》选中
                alipayIcon.setVisibility(View.VISIBLE);
                // Selecting Alipay hides and clears UnionPay, so only one external method can be
                // chosen at a time.
                unionIcon.setVisibility(View.GONE);
                useAlipay = true;

                unionPayAmount = 0d;
                useUnionPay = false;
            }
        } else if (v.getId() == unionView.getId()) {// 银联
            if (useUnionPay) {// 选中-》不选中
                unionIcon.setVisibility(View.GONE);
                unionPayAmount = 0d;
                useUnionPay = false;
            } else {// 不选中-》选中
                unionIcon.setVisibility(View.VISIBLE);
                alipayIcon.setVisibility(View.GONE);
                useUnionPay = true;

                alipayAmount = 0d;
                useAlipay = false;
            }
        } else if (v.getId() == forgetButton.getId()) {// 忘记交易密码
            Navigator.startActivity(activity,
                    FindPayPwdActivity.class);
        } else if (v.getId() == payButton.getId()) {// 确认支付
            // Balance alone must cover the total: a total of 10 with a balance of 6 is refused
            // unless Alipay or UnionPay is also selected.
            if (useBalance && !useAlipay && !useUnionPay
                    && totalMoney > balance) {
                ToastHelper.showToast(activity, "余额不足,请选择其他支付方式");
                return;
            }

            if (useBalance) {
                // The balance contributes at most the total: with a total of 10, a balance of 6
                // gives 6 and a balance of 15 gives 10.
                balanceUsed = totalMoney > balance ? balance : totalMoney;
            }
            if (useAlipay) {
                // The remainder is rounded to cents, so a total of 10 with 6.3 from the balance
                // gives 3.7 rather than a floating-point tail. Without the balance, the whole
                // total goes to Alipay.
                alipayAmount = useBalance ? Math.round((totalMoney - balanceUsed) * 100) / 100d
                        : totalMoney;
            }
            if (useUnionPay) {
                unionPayAmount = useBalance ? Math.round((totalMoney - balanceUsed) * 100) / 100d
                        : totalMoney;
            }
            // 校验密码
            payPwd = passwordEdit.getText().toString();
            String payPwdError = Validator.validatePayPassword(activity,
                    payPwd, 1);
            if (payPwdError != null) {
                ToastHelper.showToast(activity, payPwdError);
                return;
            }

            // 包红包
            WishPayReq payReq = new WishPayReq();
            payReq.initToken(activity);
            payReq.marketplanId = marketId;
            // The flags are sent as "true" or "false", and the amounts as Double strings, for
            // example 3.7 as "3.7" and 0 as "0.0".
            payReq.ifBalance = String.valueOf(useBalance);
            payReq.ifAlipay = String.valueOf(useAlipay);
            payReq.ifunionpay = String.valueOf(useUnionPay);
            payReq.balance = String.valueOf(balanceUsed);
            payReq.alipay = String.valueOf(alipayAmount);
            payReq.unionpay = String.valueOf(unionPayAmount);
            payReq.payPwd = TripleDesCipher.encrypt(payPwd);
            new WishPayCallback().executeWithText(activity, payReq,
                    getString(R.string.submiting));
        }
    }

    final class MineInfoCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);

            MineResp mineResp = (MineResp) resp;
            // An empty amount displays ￥0.00 and leaves balance at its previous value.
            if (StringUtils.isEmpty(mineResp.amount)) {
                cashText.setText("￥0.00");
            } else {
                cashText.setText("￥" + mineResp.amount);

                balance = Double.parseDouble(mineResp.amount);
            }
        }

        @Override
        protected final void onError(int errorCode) {
            // A failed balance load is silent, and the balance keeps its previous value.
            super.onError(errorCode);
        }
    }

    final class WishPayCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            WishPayResp payResp = (WishPayResp) resp;
            // ifOther decides the next screen; an empty ifOther is treated as a failure and its
            // message is shown.
            if (!StringUtils.isEmpty(payResp.ifOther)) {
                if ("true".equals(payResp.result)
                        && "false".equals(payResp.ifOther)) {
                    // 余额完全支付成功
                    Bundle bundle = new Bundle();
                    bundle.putString("marketid", marketId);
                    Navigator.startActivityWithExtras(activity,
                            WishPreviewActivity.class, bundle);
                } else if ("true".equals(payResp.ifOther)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("payOrderId", payResp.orderid);
                    bundle.putString("marketid", marketId);
                    bundle.putString("payMoney", payResp.money);
                    bundle.putString("payMethod", payResp.method);
                    Navigator.startActivityWithExtras(activity,
                            PayActivity.class, bundle);
                } else {
                    ToastHelper.showToast(activity, payResp.message);
                }
            } else {
                ToastHelper.showToast(activity, payResp.message);
            }
        }

        @Override
        protected final void onError(int errorCode) {
            super.onError(errorCode);
            ToastHelper.showToast(activity, R.string.submit_fail);
        }
    }
}
