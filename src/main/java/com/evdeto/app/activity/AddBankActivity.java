/*
 * Screen for binding a bank card. The user picks a bank in BankNameActivity, which returns a code
 * and a name. The user then types a card number and a pay password and ticks the agreement.
 * Tapping add checks these in order and sends a BankCardAddReq with the password encrypted by
 * TripleDesCipher. On a good result the bound-bank flag is set in UserSession and the screen
 * closes.
 */
package com.evdeto.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BankCardAddReq;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.resp.BankCardAddResp;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.Validator;

public class AddBankActivity extends BaseActivity
{

    private View bankView;

    private EditText cardEdit;

    private EditText pwdEdit;

    private TextView bankText;

    private TextView userText;

    private CheckBox agreeCheck;

    private Button agreeButton;

    private Button forgetButton;

    private Button addButton;

    private String bankCode;

    private String bankName;

    private String cardNo;

    private String payPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bank);
        // 初始化页面相关控件
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        bankView = findViewById(R.id.bank_view);
        bankText = (TextView)findViewById(R.id.bank_tv);
        userText = (TextView)findViewById(R.id.user_tv);
        cardEdit = (EditText)findViewById(R.id.bankId_et);
        pwdEdit = (EditText)findViewById(R.id.password_et);
        agreeCheck = (CheckBox)findViewById(R.id.agree_cb);
        agreeButton = (Button)findViewById(R.id.agree_btn);
        forgetButton = (Button)findViewById(R.id.forget_btn);
        addButton = (Button)findViewById(R.id.add_btn);
        // 页面初始化
        titleView.setText("添加银行卡");
        // The card holder is the stored real name; it is shown, not typed in.
        userText.setText(new UserInfoPrefs(activity).realName);
        bankView.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
        forgetButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Any result other than canceled counts as a choice, and both extras are read from the
        // returned data.
        if (resultCode != Activity.RESULT_CANCELED)
        {
            bankCode = data.getStringExtra("bankCode");
            bankName = data.getStringExtra("bankName");
            bankText.setText(bankName);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == bankView.getId())
        {
            Intent intent = new Intent();
            intent.setClass(activity, BankNameActivity.class);
            intent.putExtra("bankCode", bankCode);
            // Request code 1 is the only one started here; onActivityResult does not check it.
            activity.startActivityForResult(intent, 1);
        }
        else if (v.getId() == agreeButton.getId())
        {
            Bundle bundle = new Bundle();
            bundle.putString("agreeType", "addBank");
            Navigator.startActivityWithExtras(activity, AgreeActivity.class, bundle);
        }
        else if (v.getId() == forgetButton.getId())
        {
            Navigator.startActivity(activity, FindPayPwdActivity.class);
        }
        else if (v.getId() == addButton.getId())
        {
            // The checks run as bank, then card number, then pay password, then agreement. The
            // first one that fails shows a toast and stops, so at most one message appears per
            // tap.
            if (StringUtils.isEmpty(bankCode))
            {
                ToastHelper.showToast(activity, "请选择银行");
                return;
            }
            // The inputs are read at tap time, so any edit made before tapping is what gets
            // validated and sent.
            cardNo = cardEdit.getText().toString();
            payPwd = pwdEdit.getText().toString();
            String msg = Validator.validateBankCard(activity, cardNo);
            if (msg != null)
            {
                ToastHelper.showToast(activity, msg);
                return;
            }
            msg = Validator.validatePayPassword(activity, payPwd, 1);
            if (msg != null)
            {
                ToastHelper.showToast(activity, msg);
                return;
            }
            if (!agreeCheck.isChecked())
            {
                ToastHelper.showToast(activity, "请阅读服务协议");
                return;
            }
            BankCardAddReq request = new BankCardAddReq();
            request.initToken(activity);
            request.bankname = bankName;
            // The bank code chosen in the picker is sent as abbreviation, with the bank name
            // beside it.
            request.abbreviation = bankCode;
            request.cardno = cardNo;
            request.cardtype = "1";
            // Only the encrypted form of the pay password goes into the request; the card number
            // is sent as typed.
            request.paypwd = TripleDesCipher.encrypt(payPwd);
            AddBankCallback callback = new AddBankCallback();
            callback.executeWithText(activity, request, activity.getString(R.string.adding));
        }
    }

    /**
     * 添加银行卡网络请求回掉
     */
    final class AddBankCallback extends NetworkTask
    {

        @Override
        protected final void onError(int return_code)
        {
            super.onError(return_code);
            // A transport error shows a fixed failure toast, while a rejected request shows the
            // server's message in onSuccess.
            ToastHelper.showToast(AddBankActivity.this.activity, R.string.add_fail);
        }

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response)
        {
            super.onSuccess(request, response);
            BankCardAddResp resp = (BankCardAddResp)response;
            // A completed call can still be a refusal; the result code decides, and the server's
            // message is shown for it.
            if (!RespCode.checkCode(resp.result))
            {
                ToastHelper.showToast(AddBankActivity.this.activity, resp.message);
                return;
            }
            ToastHelper.showToast(AddBankActivity.this.activity, R.string.add_success);
            // The bound state is recorded before finishing, so the screen that opened this one can
            // see the new card flag.
            UserSession.setBindBankFlag(AddBankActivity.this.activity, true);
            AddBankActivity.this.activity.finish();
        }
    }
}
