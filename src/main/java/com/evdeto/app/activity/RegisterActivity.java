/*
 * Runs the sign-up screen: it validates the form, requests an SMS code, and submits a registration
 * request with both passwords encrypted. On a good result, RegisterCallback stores the new session
 * data in UserInfoPrefs. It then chains a profile request handled by PersonInfoCallback. The two
 * callbacks share one loading dialog, which stays on screen across both requests on the success
 * path. The flow ends with a success dialog whose confirm button returns RESULT_OK to the caller.
 */
package com.evdeto.app.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.PersonInfoReq;
import com.evdeto.app.bean.req.RegisterReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.PersonInfoResp;
import com.evdeto.app.bean.resp.RegisterResp;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.dialog.MessageDialog;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.SmsCodeSender;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.UserSession;
import com.evdeto.app.util.Validator;

public class RegisterActivity extends BaseActivity {
    private EditText usernameEditText;
    private EditText pwdEditText;
    private EditText confirmEditText;
    private EditText mobileEditText;
    private EditText codeEditText;
    private Button codeButton;
    private Button submitButton;
    private CheckBox agreeCheckBox;
    private Button agreeButton;
    /**
     * These hold copies of the form fields, refreshed by validateInput on every button press. The
     * submit path and RegisterCallback.onSuccess read these copies rather than the EditTexts, so
     * the username and mobile written to the prefs are the values that passed validation.
     */
    private String username;
    private String password;
    private String confirmPassword;
    private String mobile;
    private String captcha;
    /**
     * Created in RegisterCallback.showProgress and shared by both callbacks; each way the flow can
     * end dismisses this one instance.
     */
    private Dialog loadingDialog;
    /**
     * Used only by PersonInfoCallback.onError to clear stored user info;
     * RegisterCallback.onSuccess writes through a separate UserInfoPrefs instance.
     */
    private UserInfoPrefs userInfoPrefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userInfoPrefs = new UserInfoPrefs(activity);
        usernameEditText = findViewById(R.id.username_et);
        pwdEditText = findViewById(R.id.pwd_et);
        confirmEditText = findViewById(R.id.confirm_et);
        mobileEditText = findViewById(R.id.mobile_et);
        codeEditText = findViewById(R.id.code_et);
        codeButton = findViewById(R.id.code_btn);
        submitButton = findViewById(R.id.submit_btn);
        agreeCheckBox = findViewById(R.id.agree_cb);
        agreeButton = findViewById(R.id.agree_btn);

        titleView.setText("注册");
        codeButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        agreeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // The code button validates the whole form, not just the mobile number, before asking for
        // a USER_REGISTER SMS code, then moves focus to the code field.
        if (v.getId() == codeButton.getId()) {
            if (validateInput()) {
                SmsCodeSender.create().sendMobileCode(activity, mobile, "USER_REGISTER", codeButton);
                AndroidUtils.focusEditText(codeEditText);
            }
        } else if (v.getId() == submitButton.getId()) {
            // Submit checks run in a fixed order: form fields first, then the verify code, then
            // the agreement checkbox. The request is sent only when all of them pass, and each
            // failure shows its own toast.
            if (validateInput()) {
                captcha = codeEditText.getText().toString();
                String msg = Validator.validateVerifyCode(activity, captcha);
                if (msg != null) {
                    ToastHelper.showToast(activity, msg);
                } else {
                    if (agreeCheckBox.isChecked()) {
                        RegisterReq registerReq = new RegisterReq();
                        registerReq.username = username;
                        // Both password fields go through TripleDesCipher.encrypt before sending,
                        // so the request never carries them in plain text.
                        registerReq.password1 = TripleDesCipher.encrypt(password);
                        registerReq.password2 = TripleDesCipher.encrypt(confirmPassword);
                        registerReq.mobile = mobile;
                        registerReq.captcha = captcha;
                        new RegisterCallback().executeSilently(activity, registerReq);
                    } else {
                        ToastHelper.showToast(activity, "请阅读注册协议");
                    }
                }
            }
        } else if (v.getId() == agreeButton.getId()) {
            // Opens AgreeActivity with agreeType "register"; nothing here ticks agreeCheckBox, so
            // the user must still check it before submitting.
            Bundle param = new Bundle();
            param.putString("agreeType", "register");
            Navigator.startActivityWithExtras(activity, AgreeActivity.class, param);
        }
    }

    /**
     * Reads all four fields first, then checks username, password, confirmation and mobile in that
     * order. Only the first failing message is toasted, and false is returned; true means every
     * validator returned null.
     */
    private boolean validateInput() {
        username = usernameEditText.getText().toString();
        password = pwdEditText.getText().toString();
        confirmPassword = confirmEditText.getText().toString();
        mobile = mobileEditText.getText().toString();

        String msg = Validator.validateUsername(activity, username, 2);
        if (msg != null) {
            ToastHelper.showToast(activity, msg);
        } else {
            msg = Validator.validatePassword(activity, password, 3);
            if (msg != null) {
                ToastHelper.showToast(activity, msg);
            } else {
                msg = Validator.validatePasswordConfirm(activity, password, confirmPassword);
                if (msg != null) {
                    ToastHelper.showToast(activity, msg);
                } else {
                    msg = Validator.validateMobile(activity, mobile);
                    if (msg != null) {
                        ToastHelper.showToast(activity, msg);
                    } else {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    final class RegisterCallback extends NetworkTask {
        @Override
        protected final void showProgress() {
            super.showProgress();
            loadingDialog = DialogHelper.createLoadingDialog(activity, "注册中...");
            loadingDialog.show();
        }

        @Override
        protected final void hideProgress() {
            // Only calls super and leaves the loading dialog open, so after a successful
            // registration the same dialog stays up during the profile request until
            // PersonInfoCallback.hideProgress dismisses it.
            super.hideProgress();
        }

        @Override
        protected final void onError(int code) {
            super.onError(code);
            ToastHelper.showToast(activity, "注册失败");
            if (loadingDialog != null) loadingDialog.dismiss();
        }

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            RegisterResp registerResp = (RegisterResp) resp;
            // A passing result code stores the token, user id, username and mobile. sync() runs
            // before the profile request is built, so the new token is already written when
            // initToken(activity) is called.
            if (RespCode.checkCode(registerResp.result)) {
                UserInfoPrefs prefs = new UserInfoPrefs(activity);
                prefs.token = registerResp.token;
                prefs.userId = registerResp.userid;
                prefs.username = username;
                prefs.mobile = mobile;
                prefs.sync();

                PersonInfoReq personInfoReq = new PersonInfoReq();
                personInfoReq.initToken(activity);
                new PersonInfoCallback().executeSilently(activity, personInfoReq);
            } else {
                // A rejected registration shows the server's message and closes the loading dialog
                // here, because this callback's hideProgress does not.
                ToastHelper.showToast(activity, registerResp.message);
                loadingDialog.dismiss();
            }
        }
    }

    final class PersonInfoCallback extends NetworkTask {
        @Override
        protected final void onError(int code) {
            super.onError(code);
            // Registration itself succeeded but the profile fetch failed, so the stored user info
            // is cleared and the user sees the generic failure toast.
            userInfoPrefs.clear();
            ToastHelper.showToast(activity, "注册失败");
        }

        @Override
        protected final void onSuccess(BaseReq req, BaseResp resp) {
            super.onSuccess(req, resp);
            PersonInfoResp personInfoResp = (PersonInfoResp) resp;
            UserSession.saveUserInfo(activity, personInfoResp);

            // The success dialog cannot be closed by tapping outside, which leaves the confirm
            // button as the way out; it sets RESULT_OK for the caller and finishes this screen.
            final MessageDialog dialog = DialogHelper.prepareMessageDialog(activity, activity.getString(R.string.dialog_title), "恭喜您,您已注册成功!");
            dialog.init();
            dialog.setCanceledOnTouchOutside(false);
            dialog.setConfirmListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    activity.setResult(RESULT_OK, intent);
                    activity.finish();
                }
            });
            dialog.show();
        }

        @Override
        protected final void hideProgress() {
            super.hideProgress();
            // Closes the dialog opened by RegisterCallback.showProgress; this callback never
            // creates one of its own.
            loadingDialog.dismiss();
        }
    }
}
