/*
 * Edits the QQ number and returns it to the caller. It starts from the "userQQ" value, which is
 * also saved across recreation, checks the text with Validator on save, and returns it as
 * RESULT_OK data under "userQQ".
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

public class UserQQActivity extends BaseActivity {
    private String qq;
    private EditText qqEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_qq);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saved under the same key initView reads through AndroidUtils.getStringParam.
        outState.putString("userQQ", qq);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        qq = AndroidUtils.getStringParam(activity, savedInstanceState, "userQQ");
        qqEdit = (EditText) findViewById(R.id.qq_et);

        titleView.setText("QQ");
        rightButton.setText("保存");

        qqEdit.setText(StringUtils.isEmpty(qq) ? "" : qq);
        // Places the cursor after the existing text.
        qqEdit.setSelection(qqEdit.getText().length());
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == rightButton.getId()) {
            qq = qqEdit.getText().toString();
            // A non-null result is the error message to show; the screen then stays open.
            String errorMsg = Validator.validateQq(activity, qq);
            if (errorMsg != null) {
                ToastHelper.showToast(activity, errorMsg);
                return;
            }

            Intent data = new Intent();
            // UserActivity reads the new QQ value back from this key.
            data.putExtra("userQQ", qq);
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
