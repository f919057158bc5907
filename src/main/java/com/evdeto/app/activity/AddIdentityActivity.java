/*
 * Real-name verification form. On submit it checks the name, the ID card number and the login
 * password in that order, stopping at the first failure with a toast. It then sends a
 * RealNameConfirmReq with the password encrypted. On success it writes an auth flag, the name and
 * the card number into UserInfoPrefs and closes. The success handler takes these values from the
 * request object, so the stored data matches what was sent.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.req.RealNameConfirmReq;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.bean.resp.RealNameConfirmResp;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.Validator;

public class AddIdentityActivity extends BaseActivity
{

    private EditText nameEdit;

    private EditText idEdit;

    private EditText pwdEdit;

    private Button submitButton;

    private String realName;

    private String cardNo;

    private String pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_identity);
        // 初始化页面相关控件
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState)
    {
        super.initView(savedInstanceState);
        nameEdit = (EditText)findViewById(R.id.realname_et);
        idEdit = (EditText)findViewById(R.id.idcard_et);
        pwdEdit = (EditText)findViewById(R.id.pwd_et);
        submitButton = (Button)findViewById(R.id.submit_btn);
        // 页面初始化
        titleView.setText("实名认证");
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);
        if (v.getId() == submitButton.getId())
        {
            // The fields are filled on each tap, so a retry after an error sends the latest text.
            realName = nameEdit.getText().toString();
            cardNo = idEdit.getText().toString();
            pwd = pwdEdit.getText().toString();
            String msg = Validator.validateRealName(activity, realName);
            if (msg != null)
            {
                ToastHelper.showToast(activity, msg);
                return;
            }
            msg = Validator.validateIdCard(activity, cardNo);
            if (msg != null)
            {
                ToastHelper.showToast(activity, msg);
                return;
            }
            msg = Validator.validatePassword(activity, pwd, 2);
            if (msg != null)
            {
                ToastHelper.showToast(activity, msg);
                return;
            }
            RealNameConfirmReq request = new RealNameConfirmReq();
            request.initToken(activity);
            request.realName = realName;
            request.cardNo = cardNo;
            // Only the password is encrypted; the name and card number go in plain form and are
            // later stored locally.
            request.pwd = TripleDesCipher.encrypt(pwd);
            IdentityCallback callback = new IdentityCallback();
            callback.executeSilently(activity, request);
        }
    }

    /**
     * 添加身份证网络请求回掉
     */
    final class IdentityCallback extends NetworkTask
    {

        @Override
        protected final void onSuccess(BaseReq request, BaseResp response)
        {
            super.onSuccess(request, response);
            // 获取请求对象，此处不再重复获取参数，使用请求对象里的参数即可
            RealNameConfirmReq req = (RealNameConfirmReq)request;
            RealNameConfirmResp resp = (RealNameConfirmResp)response;
            // A refused result gets a fixed failure toast rather than the server's message.
            if (!RespCode.checkCode(resp.result))
            {
                ToastHelper.showToast(AddIdentityActivity.this.activity, "实名认证失败");
                return;
            }
            ToastHelper.showToast(AddIdentityActivity.this.activity, "实名认证成功");
            // 保存实名信息
            UserInfoPrefs prefs = new UserInfoPrefs(AddIdentityActivity.this.activity);
            // All three values are assigned first and sync is called afterwards, so they are
            // written together.
            prefs.authFlags = "1";
            prefs.realName = req.realName;
            prefs.cardNo = req.cardNo;
            prefs.sync();
            AddIdentityActivity.this.activity.finish();
        }

        @Override
        protected final void onError(int return_code)
        {
            super.onError(return_code);
            // A transport error shows a generic submit failure, which is separate from a refused
            // result.
            ToastHelper.showToast(AddIdentityActivity.this.activity, R.string.submit_fail);
        }
    }
}
