/*
 * Shows the bound mobile number in masked form, and opens the verification step of the change flow
 * when its row is tapped.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.StringUtils;

/** 绑定手机 */
public class ModifyMobileActivity extends BaseActivity {

    // 手机号
    private TextView mobileText;
    // 手机号布局
    private View mobileView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_modify_mobile);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The number is re-read from UserInfoPrefs on every resume, so when the flow's last step
        // saves a new number and finishes, returning here shows the updated number.
        super.onResume();

        // 手机号
        String mobile = new UserInfoPrefs(activity).mobile;
        mobileText.setText(StringUtils.maskMobile(mobile));
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 手机号
        mobileText = (TextView) findViewById(R.id.mobile_tv);
        // 手机号布局
        mobileView = findViewById(R.id.mobile_view);

        // 设置标题
        titleView.setText("\u7ed1\u5b9a\u624b\u673a");

        // 绑定事件
        mobileView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only taps on the mobile row open the next step; other clicks are left to the base class.
        super.onClick(v);

        // 手机号布局
        if (v.getId() == mobileView.getId()) {
            // 跳转到验证原绑定手机
            Navigator.startActivity(activity, ModifyMobileActivity1.class);
        }
    }

}
