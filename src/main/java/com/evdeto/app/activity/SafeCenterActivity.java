/*
 * Shows the account security screen, labelling the pay password, identity verification and mobile
 * binding from UserSession flags read once in initView. Each row opens the matching management
 * screen; the identity row picks its target from the cached verification flag.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.UserSession;

public class SafeCenterActivity extends BaseActivity {
    private View passwordView;
    private View identifyView;
    private View mobileView;
    private TextView passwordTv;
    private TextView identityTv;
    private TextView mobileTv;
    /**
     * Set only in initView, so the identity row keeps routing by the value read at creation even
     * after the user returns from the identity screens.
     */
    private boolean identified;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_center);
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        passwordView = findViewById(R.id.password_view);
        identifyView = findViewById(R.id.identify_view);
        mobileView = findViewById(R.id.mobile_view);
        passwordTv = findViewById(R.id.password_tv);
        identityTv = findViewById(R.id.identity_tv);
        mobileTv = findViewById(R.id.mobile_tv);

        titleView.setText("安全中心");
        // Text is set only when no pay password exists; otherwise passwordTv keeps whatever its
        // layout defines.
        if (!UserSession.hasPayPwd(activity)) passwordTv.setText("未设置交易密码");
        identified = UserSession.isAuthed(activity);
        if (!identified) identityTv.setText("未认证");
        else {
            identityTv.setText("已认证");
        }
        if (!UserSession.isBindMobile(activity)) mobileTv.setText("未绑定");
        else {
            mobileTv.setText("已绑定");
        }
        passwordView.setOnClickListener(this);
        identifyView.setOnClickListener(this);
        mobileView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == passwordView.getId()) {
            Navigator.startActivity(activity, PwdManageActivity.class);
        } else if (v.getId() == identifyView.getId()) {
            // A verified user goes to IdentityActivity to view details; an unverified one goes to
            // AddIdentityActivity to submit them.
            if (identified) {
                Navigator.startActivity(activity, IdentityActivity.class);
            } else {
                Navigator.startActivity(activity, AddIdentityActivity.class);
            }
        } else if (v.getId() == mobileView.getId()) {
            Navigator.startActivity(activity, ModifyMobileActivity.class);
        }
    }
}
