/*
 * Edits the nickname and returns it to the caller. It starts from the "username" value, which is
 * also saved across recreation, checks the text with Validator on save, and returns it as
 * RESULT_OK data under the same key.
 */
package com.evdeto.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.StringUtils;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.Validator;

public class UserNicknameActivity extends BaseActivity {
    private String nickname;
    private EditText nicknameEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_nickname);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key initView reads through AndroidUtils.getStringParam.
        outState.putString("username", nickname);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        nickname = AndroidUtils.getStringParam(activity, savedInstanceState, "username");
        nicknameEdit = (EditText) findViewById(R.id.nickname_et);

        titleView.setText("昵称");
        rightButton.setText("保存");

        nicknameEdit.setText(StringUtils.isEmpty(nickname) ? "" : nickname);
        // Places the cursor after the existing text.
        nicknameEdit.setSelection(nicknameEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == rightButton.getId()) {
            nickname = nicknameEdit.getText().toString();
            // A non-null result is the message to show; the screen then stays open without
            // returning anything.
            String errorMsg = Validator.validateNickname(activity, nickname);
            if (errorMsg != null) {
                ToastHelper.showToast(activity, errorMsg);
                return;
            }

            Intent data = new Intent();
            // UserActivity reads the new nickname back from "username".
            data.putExtra("username", nickname);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
