/*
 * Settings menu that routes each row to its screen: profile, security centre, bank cards and
 * about. The logout button clears both stored account and user info, then returns to the main
 * screen's mine tab.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdeto.app.R;
import com.evdeto.app.session.AccountPrefs;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.Navigator;

public class SettingActivity extends BaseActivity {
    private View userView, safeView, bankView, aboutView;
    private Button logoutButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        userView = findViewById(R.id.user_view);
        safeView = findViewById(R.id.safe_view);
        bankView = findViewById(R.id.bank_view);
        aboutView = findViewById(R.id.about_view);
        logoutButton = findViewById(R.id.logout_btn);
        titleView.setText("设置");
        userView.setOnClickListener(this);
        safeView.setOnClickListener(this);
        bankView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == userView.getId()) {
            Navigator.startActivity(activity, UserActivity.class);
        } else if (v.getId() == safeView.getId()) {
            Navigator.startActivity(activity, SafeCenterActivity.class);
        } else if (v.getId() == bankView.getId()) {
            Navigator.startActivity(activity, BankListActivity.class);
        } else if (v.getId() == aboutView.getId()) {
            Navigator.startActivity(activity, AboutActivity.class);
        } else if (v.getId() == logoutButton.getId()) {
            // Both prefs are cleared before navigating, so the mine tab opens with no saved
            // session. This activity is not finished here.
            new AccountPrefs(activity).clear();
            new UserInfoPrefs(activity).clear();

            Navigator.openMainTab(activity, "mine_tab");
        }
    }
}
