/*
 * Form for changing the trade password, with the same flow as the login-password screen. It reads
 * three fields and checks the old and new values with validatePayPassword and the pair with
 * validatePasswordConfirm, stopping at the first message. It then encrypts all three with
 * TripleDesCipher and sends a ResetPayPwdReq. The callback finishes the screen on a passing code,
 * shows the server's message otherwise, and shows a failure toast on a network error.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.ResetPayPwdReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.ResetPayPwdResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.Validator;

/** 修改交易密码 */
public class ModifyPayPwdActivity extends BaseActivity {

    // 原交易密码
    private EditText oldPayPwdEdit;
    // 新交易密码
    private EditText newPayPwdEdit;
    // 确认密码
    private EditText confirmPayPwdEdit;
    // 确定按钮
    private Button submitButton;

    // 原交易密码
    private String oldPayPwd;
    // 新交易密码
    private String newPayPwd;
    // 确认密码
    private String confirmPayPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_modify_pay_pwd);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 原交易密码
        oldPayPwdEdit = (EditText) findViewById(R.id.old_pwd_et);
        // 新交易密码
        newPayPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
        // 确认密码
        confirmPayPwdEdit = (EditText) findViewById(R.id.confirm_pwd_et);
        // 确定按钮
        submitButton = (Button) findViewById(R.id.submit_btn);

        // 设置标题
        titleView.setText("\u4fee\u6539\u4ea4\u6613\u5bc6\u7801");

        // 绑定事件
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 确定按钮
        if (v.getId() == submitButton.getId()) {
            // 提取参数
            oldPayPwd = oldPayPwdEdit.getText().toString();
            // The values are read into fields at click time, so each attempt uses the current
            // input.
            newPayPwd = newPayPwdEdit.getText().toString();
            confirmPayPwd = confirmPayPwdEdit.getText().toString();

            // 校验原交易密码
            String message = Validator.validatePayPassword(activity, oldPayPwd, 3);
            // A non-null message means the check failed. The last argument is passed as given and
            // differs for the old (3) and new (4) trade passwords.
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 校验新交易密码
            message = Validator.validatePayPassword(activity, newPayPwd, 4);
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 校验重复交易密码
            message = Validator.validatePasswordConfirm(activity, newPayPwd, confirmPayPwd);
            // The confirmation is checked against the new trade password with the same confirm
            // rule used for login passwords.
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 初始化请求参数
            ResetPayPwdReq req = new ResetPayPwdReq();
            // The token goes on the request before the encrypted password fields are set.
            req.initToken(activity);
            // All three values, including the confirmation, are encrypted before sending, so no
            // plain password is placed in the request.
            req.payPwd = TripleDesCipher.encrypt(oldPayPwd);
            req.newPayPwd1 = TripleDesCipher.encrypt(newPayPwd);
            req.newPayPwd2 = TripleDesCipher.encrypt(confirmPayPwd);

            // 提交数据
            ResetPayPwdCallback callback = new ResetPayPwdCallback();
            // The altering string is passed along with the request while it is submitted.
            callback.executeWithText(activity, req, activity.getString(R.string.altering));
        }
    }

    /** 修改交易密码回调 */
    final class ResetPayPwdCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq netReq, BaseResp netResp) {
            // A failing result code keeps the form open with its input, so the user can retry.
            super.onSuccess(netReq, netResp);

            // 解析响应
            ResetPayPwdResp resp = (ResetPayPwdResp) netResp;

            // 校验响应码
            if (!RespCode.checkCode(resp.result)) {
                // 显示提示
                ToastHelper.showToast(ModifyPayPwdActivity.this.activity, resp.message);
            } else {
                // 显示提示
                ToastHelper.showToast(ModifyPayPwdActivity.this.activity, R.string.alter_success);

                // 关闭Activity
                ModifyPayPwdActivity.this.activity.finish();
            }
        }

        @Override
        protected final void onError(int code) {
            // The error code is dropped, and the user sees only the generic failure text.
            super.onError(code);

            // 显示提示
            ToastHelper.showToast(ModifyPayPwdActivity.this.activity, R.string.alter_fail);
        }

    }

}
