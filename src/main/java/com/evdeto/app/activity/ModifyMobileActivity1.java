/*
 * First step of changing the bound mobile number: it proves ownership of the current number with
 * an SMS code. The number comes from UserInfoPrefs once in initView and is used for both sending
 * the code and submitting, so the user cannot edit it. A passing response opens
 * ModifyMobileActivity2 and finishes this screen, so back from the next step skips this one. A
 * separate button opens a dialog for calling customer service.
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
import com.evdeto.app.bean.req.BindMobileReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.BindMobileResp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

/** 验证原绑定手机 */
public class ModifyMobileActivity1 extends BaseActivity {

    // 手机号
    private TextView mobileText;
    // 验证码
    private EditText codeEdit;
    // 获取验证码按钮
    private Button codeButton;
    // 下一步按钮
    private Button submitButton;
    // 联系客服
    private Button serviceButton;

    // 手机号
    private String mobile;
    // 验证码
    private String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_modify_mobile1);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        // The stored mobile is loaded in this method and kept in a field, so the send and submit
        // actions use the same number.
        super.initView(savedInstanceState);

        // 手机号
        mobileText = (TextView) findViewById(R.id.mobile_tv);
        // 验证码
        codeEdit = (EditText) findViewById(R.id.code_et);
        // 获取验证码按钮
        codeButton = (Button) findViewById(R.id.code_btn);
        // 下一步按钮
        submitButton = (Button) findViewById(R.id.submit_btn);
        // 联系客服
        serviceButton = (Button) findViewById(R.id.service_btn);

        // 设置标题
        titleView.setText("\u9a8c\u8bc1\u539f\u7ed1\u5b9a\u624b\u673a");

        // 读取手机号
        mobile = new UserInfoPrefs(activity).mobile;
        // 显示手机号
        mobileText.setText(StringUtils.maskMobile(mobile));

        // 绑定事件
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        serviceButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The code button sends an SMS for the "APPLY_MODIFY_BIND_MOBILE" purpose and passes
        // codeButton to the sender. Focus moves to the code field right away, without waiting for
        // the send result.
        super.onClick(v);

        // 获取验证码按钮
        if (v.getId() == codeButton.getId()) {
            // 发送验证码
            SmsCodeSender.create().sendMobileCode(activity, mobile, "APPLY_MODIFY_BIND_MOBILE", codeButton);
            // 聚焦验证码组件
            AndroidUtils.focusEditText(codeEdit);
        }
        // 下一步按钮
        else if (v.getId() == submitButton.getId()) {
            // 提取参数
            captcha = codeEdit.getText().toString();

            // 校验验证码
            String message = Validator.validateVerifyCode(activity, captcha);
            // Only the code is validated here, because the mobile comes from stored user info
            // rather than from input.
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 初始化请求参数
            BindMobileReq req = new BindMobileReq();
            req.initToken(activity);
            // The stored number is sent with the entered code, so the server checks the code
            // against the current binding.
            req.mobile = mobile;
            req.captcha = captcha;

            // 提交数据
            BindMobileCallback callback = new BindMobileCallback();
            // The submitting string is passed along with the request while it runs.
            callback.executeWithText(activity, req, activity.getString(R.string.submiting));
        }
        // 联系客服
        else if (v.getId() == serviceButton.getId()) {
            // 联系客服对话框
            DialogHelper.showCallServiceDialog(activity);
        }
    }

    /** 验证原绑定手机回调 */
    final class BindMobileCallback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq netReq, BaseResp netResp) {
            // A failing code shows the server's message and stays here, so the user can resend or
            // re-enter the code.
            super.onSuccess(netReq, netResp);

            // 解析响应
            BindMobileResp resp = (BindMobileResp) netResp;

            // 校验响应码
            if (!RespCode.checkCode(resp.result)) {
                // 显示提示
                ToastHelper.showToast(ModifyMobileActivity1.this.activity, resp.message);
            } else {
                // 转到绑定新手机
                Navigator.startActivity(ModifyMobileActivity1.this.activity, ModifyMobileActivity2.class);

                // 关闭Activity
                ModifyMobileActivity1.this.activity.finish();
            }
        }

        @Override
        protected final void onError(int code) {
            // A network error shows the generic submit-failure text and leaves the screen open.
            super.onError(code);

            // 显示提示
            ToastHelper.showToast(ModifyMobileActivity1.this.activity, R.string.submit_fail);
        }

    }

}
