/*
 * Collects a withdrawal. The user picks a bank card in BankListActivity, enters an amount and a
 * pay password, and the checked values are sent as a WithdrawReq. The chosen card arrives through
 * onActivityResult and is kept in bankId, bankName and bankCardNo; onClick requires it before
 * sending, and the callback later forwards it. A successful response opens WithdrawResultActivity
 * with the card and amount and closes this screen, while a failed result code or network error
 * only shows a toast and leaves the form as it is.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.WithdrawReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.WithdrawResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

public class WithdrawActivity extends BaseActivity {

    private View bankView;
    private TextView bankTv;
    private EditText moneyEt;
    private EditText passwordEt;
    private Button forgetBtn;
    private Button withdrawBtn;

    /**
     * Set only from the bank list's result; while bankId is empty, submission is blocked.
     */
    private String bankId;
    private String bankName;
    private String bankCardNo;
    private String amount;
    private String password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        initView(savedInstanceState);

    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bankView = findViewById(R.id.bank_view);
        bankTv = (TextView) findViewById(R.id.bank_tv);
        moneyEt = (EditText) findViewById(R.id.money_et);
        passwordEt = (EditText) findViewById(R.id.password_et);
        forgetBtn = (Button) findViewById(R.id.forget_btn);
        withdrawBtn = (Button) findViewById(R.id.withdraw_btn);
        titleView.setText("提现");
        bankView.setOnClickListener(this);
        forgetBtn.setOnClickListener(this);
        withdrawBtn.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than a cancel is read as a card choice, whatever the request code. The
        // three extras must use the keys the bank list returns.
        if (resultCode != RESULT_CANCELED) {
            bankId = data.getStringExtra("bankId");
            bankName = data.getStringExtra("bankName");
            bankCardNo = data.getStringExtra("bankCardNo");
            bankTv.setText(bankName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == bankView.getId()) {
            Intent intent = new Intent();
            // The bankSelect flag and request code 1 open the bank list for a choice, whose result
            // comes back to onActivityResult.
            intent.putExtra("bankSelect", true);
            intent.setClass(activity, BankListActivity.class);
            activity.startActivityForResult(intent, 1);
        } else if (v.getId() == forgetBtn.getId()) {
            Navigator.startActivity(activity, FindPayPwdActivity.class);
        } else if (v.getId() == withdrawBtn.getId()) {
            // Checks run in a fixed order: card, then amount, then password. The first failure
            // shows its message and stops, so nothing is sent until all pass.
            if (StringUtils.isEmpty(bankId)) {
                ToastHelper.showToast(activity, "请选择银行卡");
                return;
            }
            amount = moneyEt.getText().toString();
            String errorMsg = Validator.validateMoney(activity, amount, 3);
            if (errorMsg != null) {
                ToastHelper.showToast(activity, errorMsg);
                return;
            }
            password = passwordEt.getText().toString();
            errorMsg = Validator.validatePayPassword(activity, password, 1);
            if (errorMsg != null) {
                ToastHelper.showToast(activity, errorMsg);
                return;
            }
            WithdrawReq request = new WithdrawReq();
            request.initToken(activity);
            request.bankid = bankId;
            request.amount = amount;
            // paypwd gets the return of TripleDesCipher.encrypt rather than the typed text; bankid
            // and amount go as entered.
            request.paypwd = TripleDesCipher.encrypt(password);
            new WithdrawCallback().executeWithText(activity, request, activity.getString(R.string.submiting));
        }
    }

    /**
     * Handles the withdrawal reply on the activity, reading bankName and bankCardNo from the outer
     * fields set at card selection.
     */
    final class WithdrawCallback extends NetworkTask {
        @Override
        protected final void onSuccess(BaseReq request, BaseResp response) {
            super.onSuccess(request, response);
            WithdrawReq req = (WithdrawReq) request;
            WithdrawResp resp = (WithdrawResp) response;
            // A result code that fails RespCode.checkCode shows the server's message and keeps the
            // form open for another try.
            if (!RespCode.checkCode(resp.result)) {
                ToastHelper.showToast(WithdrawActivity.this.activity, resp.message);
            } else {
                Bundle bundle = new Bundle();
                bundle.putString("bankName", bankName);
                bundle.putString("bankCardNo", bankCardNo);
                // The amount comes from the request that was sent, so it is the value validated at
                // submit time even if the field changed since.
                bundle.putString("withdrawMoney", req.amount);
                Navigator.startActivityWithExtras(WithdrawActivity.this.activity, WithdrawResultActivity.class, bundle);
                // Finishing here takes the form off the back stack, so leaving the result screen
                // does not return to it.
                WithdrawActivity.this.activity.finish();
            }
        }

        @Override
        protected final void onError(int messageCode) {
            super.onError(messageCode);
            ToastHelper.showToast(WithdrawActivity.this.activity, R.string.submit_fail);
        }
    }
}
