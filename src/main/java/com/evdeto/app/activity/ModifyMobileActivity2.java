/*
 * Second step of changing the bound mobile number: the user enters a new number and confirms it
 * with an SMS code sent for the "BIND_MOBILE" purpose. Both the code request and the submit first
 * run checkMobileInput, which reads and validates the number into the mobile field. On a passing
 * response, the new number is written to UserInfoPrefs and the screen closes, and
 * ModifyMobileActivity shows the saved number when it resumes.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.BindMobile2Req;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.BindMobile2Resp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

/** 绑定新手机 */
public class ModifyMobileActivity2 extends BaseActivity {

    // 手机号
    private EditText mobileEdit;
    // 验证码
    private EditText codeEdit;
    // 获取验证码按钮
    private Button codeButton;
    // 确定按钮
    private Button submitButton;

    // 手机号
    private String mobile;
    // 验证码
    private String captcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_modify_mobile2);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 手机号
        mobileEdit = (EditText) findViewById(R.id.mobile_et);
        // 验证码
        codeEdit = (EditText) findViewById(R.id.code_et);
        // 获取验证码按钮
        codeButton = (Button) findViewById(R.id.code_btn);
        // 确定按钮
        submitButton = (Button) findViewById(R.id.submit_btn);

        // 设置标题
        titleView.setText("\u4fee\u6539\u624b\u673a\u53f7");

        // 绑定事件
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        // 获取验证码按钮
        if (v.getId() == codeButton.getId()) {
            // 提取参数，并校验
            if (!checkMobileInput()) {
                // An invalid number stops the code request after checkMobileInput has shown its
                // toast.
                return;
            }

            // 发送验证码
            SmsCodeSender.create().sendMobileCode(activity, mobile, "BIND_MOBILE", codeButton);
            // 聚焦验证码组件
            AndroidUtils.focusEditText(codeEdit);
        }
        // 确定按钮
        else if (v.getId() == submitButton.getId()) {
            // 提取参数，并校验
            if (!checkMobileInput()) {
                // The number is read from the field again at submit, so the request carries
                // whatever the field holds now.
                return;
            }

            // 提取验证码
            captcha = codeEdit.getText().toString();

            // 校验验证码
            String message = Validator.validateVerifyCode(activity, captcha);
            if (message != null) {
                ToastHelper.showToast(activity, message);
                return;
            }

            // 初始化请求参数
            BindMobile2Req req = new BindMobile2Req();
            req.initToken(activity);
            req.mobile = mobile;
            req.captcha = captcha;

            // 提交数据
            BindMobile2Callback callback = new BindMobile2Callback();
            // Uses execute rather than executeWithText, so no progress message string is passed
            // for this request.
            callback.execute(activity, req);
        }
    }

    /**
     * Has a side effect: it overwrites the mobile field with the current input before validating
     * it. It returns false after showing the validator's message, and true when Validator returns
     * null.
     */
    private boolean checkMobileInput() {
        // 提取参数
        mobile = mobileEdit.getText().toString();

        // 校验手机号
        String message = Validator.validateMobile(activity, mobile);
        if (message != null) {
            ToastHelper.showToast(activity, message);
            return false;
        }

        return true;
    }

    /** 绑定新手机回调 */
    final class BindMobile2Callback extends NetworkTask {

        @Override
        protected final void onSuccess(BaseReq netReq, BaseResp netResp) {
            // On success the value stored is the mobile field, which is the number last read by
            // checkMobileInput. Syncing it lets other screens read the new number from
            // UserInfoPrefs.
            super.onSuccess(netReq, netResp);

            // 解析响应
            BindMobile2Resp resp = (BindMobile2Resp) netResp;

            // 校验响应码
            if (!RespCode.checkCode(resp.result)) {
                // 显示提示
                ToastHelper.showToast(ModifyMobileActivity2.this.activity, resp.message);
            } else {
                // 读取用户信息
                UserInfoPrefs prefs = new UserInfoPrefs(ModifyMobileActivity2.this.activity);
                // 更新手机号
                prefs.mobile = ModifyMobileActivity2.this.mobile;
                // 保存
                prefs.sync();
                // 显示提示
                ToastHelper.showToast(ModifyMobileActivity2.this.activity, R.string.alter_success);

                // 关闭Activity
                ModifyMobileActivity2.this.activity.finish();
            }
        }

        @Override
        protected final void onError(int code) {
            // A network error shows the alter-failure text, and nothing is written to
            // UserInfoPrefs.
            super.onError(code);

            // 显示提示
            ToastHelper.showToast(ModifyMobileActivity2.this.activity, R.string.alter_fail);
        }

    }

}
