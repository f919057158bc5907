/*
 * Form for changing the login password. On submit it reads the three fields, validates them in
 * order and stops at the first failure with a toast. It then encrypts all three values with
 * TripleDesCipher and sends a ResetLoginPwdReq through a NetworkTask. The callback closes the
 * screen when the response code passes, shows the server's message when it does not, and shows a
 * failure toast on a network error.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.ResetLoginPwdReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.ResetLoginPwdResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

/** 修改登录密码 */
public class ModifyLoginPwdActivity extends BaseActivity {

    // 原登录密码
    private EditText oldPwdEdit;
    // 新登录密码
    private EditText newPwdEdit;
    // 确认密码
    private EditText confirmPwdEdit;
    // 确定按钮
    private Button submitButton;

    // 原登录密码
    private String oldPwd;
    // 新登录密码
    private String newPwd;
    // 确认密码
    private String confirmPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_modify_login_pwd);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 原登录密码
        oldPwdEdit = (EditText) findViewById(R.id.old_pwd_et);
        // 新登录密码
        newPwdEdit = (EditText) findViewById(R.id.new_pwd_et);
        // 确认密码
        confirmPwdEdit = (EditText) findViewById(R.id.confirm_pwd_et);
        // 确定按钮
        submitButton = (Button) findViewById(R.id.submit_btn);

        // 设置标题
        titleView.setText("\u4fee\u6539\u767b\u5f55\u5bc6\u7801");

        // 绑定事件
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 确定按钮
        if (v.getId() == submitButton.getId()) {
            // 提取参数
            oldPwd = oldPwdEdit.getText().toString();
            // The field values are captured at click time, so each submit validates and sends
            // exactly what is typed then.
            newPwd = newPwdEdit.getText().toString();
            confirmPwd = confirmPwdEdit.getText().toString();

            // 校验原登录密码
            String message = Validator.validatePassword(activity, oldPwd, 4);
            // Validator returns null when the value passes and a message to show otherwise. The
            // last argument is passed as given and differs between the old password (4) and the
            // new one (5).
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 校验新登录密码
            message = Validator.validatePassword(activity, newPwd, 5);
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 校验确认密码
            message = Validator.validatePasswordConfirm(activity, newPwd, confirmPwd);
            // The confirmation is compared against the new password, not the old one.
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 初始化请求参数
            ResetLoginPwdReq req = new ResetLoginPwdReq();
            // The token is attached before the encrypted fields are filled in, so the request is
            // sent already signed in as the current user.
            req.initToken(activity);
            // The confirmation is encrypted and sent as well, so the request carries both copies
            // of the new password.
            req.pwd = TripleDesCipher.encrypt(oldPwd);
            req.newPwd1 = TripleDesCipher.encrypt(newPwd);
            req.newPwd2 = TripleDesCipher.encrypt(confirmPwd);

            // 提交数据
            ResetLoginPwdCallback callback = new ResetLoginPwdCallback();
            // The altering string is passed along with the request while it is submitted.
            callback.executeWithText(activity, req, activity.getString(R.string.altering));
        }
    }

    /** 修改登录密码回调 */
    final class ResetLoginPwdCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq netReq, BaseResp netResp) {
            // The result code decides the outcome. A failing code keeps the screen open with the
            // fields intact, so the user can correct and resubmit.
            super.onSuccess(netReq, netResp);

            // 解析响应
            ResetLoginPwdResp resp = (ResetLoginPwdResp) netResp;

            // 校验响应码
            if (!RespCode.checkCode(resp.result)) {
                // 显示提示
                ToastHelper.showToast(ModifyLoginPwdActivity.this.activity, resp.message);
            } else {
                // 显示提示
                ToastHelper.showToast(ModifyLoginPwdActivity.this.activity, R.string.alter_success);

                // 关闭Activity
                ModifyLoginPwdActivity.this.activity.finish();
            }
        }

        @Override
        protected final void onError(int code) {
            // The numeric error code is not shown to the user; only the generic failure text
            // appears.
            super.onError(code);

            // 显示提示
            ToastHelper.showToast(ModifyLoginPwdActivity.this.activity, R.string.alter_fail);
        }

    }

}
