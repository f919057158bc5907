/*
 * Screen for setting the transaction password. It shows the stored mobile number masked. Both the
 * code button and the submit button first run validateInput, which checks the new password's
 * format and that the confirmation matches. The code button sends an SMS code tagged "SET_PAYPWD"
 * to the stored mobile number. Submit also checks the code, then sends both passwords encrypted.
 * On success it records that a pay password exists and closes.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.SetPayPwdReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.SetPayPwdResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.Validator;

/**
 * 设置交易密码界面
 * 
 */
public class AddPayPwdActivity extends BaseActivity
{

    private TextView mobileText;

    private EditText newPwdEdit;

    private EditText confirmPwdEdit;

    private EditText codeEdit;

    private Button codeButton;

    private Button submitButton;

    private String mobile;

    private String payPwd1;

    private String payPwd2;

    private String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_pay_pwd);
        // 初始化相关控件
        initView(savedInstanceState);
    }

    /**
     * 初始化控件
     */
    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        mobileText = (TextView)findViewById(R.id.mobile_tv);
        newPwdEdit = (EditText)findViewById(R.id.new_pwd_et);
        confirmPwdEdit = (EditText)findViewById(R.id.confirm_pwd_et);
        codeEdit = (EditText)findViewById(R.id.code_et);
        codeButton = (Button)findViewById(R.id.code_btn);
        submitButton = (Button)findViewById(R.id.submit_btn);
        // 页面初始化
        titleView.setText("设置交易密码");
        // The mobile number is read once here; the masked text is shown on screen and the raw
        // value is used for the SMS request.
        mobile = new UserInfoPrefs(activity).mobile;
        mobileText.setText(StringUtils.maskMobile(mobile));
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == codeButton.getId())
        {
            // The code is only sent once the passwords pass, so the user is not sent a code for
            // input that submit would reject.
            if (validateInput())
            {
                SmsCodeSender.create().sendMobileCode(activity, mobile, "SET_PAYPWD", codeButton);
                // Focus moves to the code field right after sending, ready for the code to be
                // typed.
                AndroidUtils.focusEditText(codeEdit);
            }
        }
        else if (v.getId() == submitButton.getId())
        {
            if (validateInput())
            {
                // The code is read and checked only on submit, after the password checks have
                // passed again.
                captcha = codeEdit.getText().toString();
                String msg = Validator.validateVerifyCode(activity, captcha);
                if (msg != null)
                {
                    ToastHelper.showToast(activity, msg);
                    return;
                }
                SetPayPwdReq request = new SetPayPwdReq();
                request.initToken(activity);
                request.captcha = captcha;
                // Both the password and its confirmation are encrypted and sent, using the fields
                // that validateInput has just filled.
                request.payPwd1 = TripleDesCipher.encrypt(payPwd1);
                request.payPwd2 = TripleDesCipher.encrypt(payPwd2);
                PayPwdCallback callback = new PayPwdCallback();
                callback.execute(activity, request);
            }
        }
    }

    /**
     * 验证输入数据
     */
    private boolean validateInput()
    {
        // Besides returning a result, this method fills payPwd1 and payPwd2, which the submit
        // branch relies on afterwards.
        payPwd1 = newPwdEdit.getText().toString();
        payPwd2 = confirmPwdEdit.getText().toString();
        String msg = Validator.validatePayPassword(activity, payPwd1, 2);
        if (msg != null)
        {
            ToastHelper.showToast(activity, msg);
            return false;
        }
        // The match is checked only after the first password passes its format check, so a badly
        // formed password reports its format error first.
        msg = Validator.validatePasswordConfirm(activity, payPwd1, payPwd2);
        if (msg != null)
        {
            ToastHelper.showToast(activity, msg);
            return false;
        }
        return true;
    }

    /**
     * 设置密码网络请求回掉
     */
    final class PayPwdCallback extends NetworkTask
    {

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response)
        {
            super.onSuccess(request, response);
            SetPayPwdResp resp = (SetPayPwdResp)response;
            if (!RespCode.checkCode(resp.result))
            {
                // A refusal shows the server's message and keeps the screen open so the user can
                // retry.
                ToastHelper.showToast(AddPayPwdActivity.this.activity, resp.message);
                return;
            }
            ToastHelper.showToast(AddPayPwdActivity.this.activity, "设置成功");
            UserInfoPrefs prefs = new UserInfoPrefs(AddPayPwdActivity.this.activity);
            // Only whether a pay password is set is kept here, never the password.
            prefs.payPwd = "1";
            prefs.sync();
            AddPayPwdActivity.this.activity.finish();
        }

        @Override
        protected final void onError(int return_code)
        {
            super.onError(return_code);
            // A transport error shows a generic load failure toast.
            ToastHelper.showToast(AddPayPwdActivity.this.activity, R.string.load_fail);
        }
    }
}
