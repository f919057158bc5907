/*
 * Shows the outcome of a withdrawal: the bank name with the card's last four digits, and the
 * amount, both taken from the values WithdrawActivity sends, plus a button that closes the screen.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.util.AndroidUtils;

public class WithdrawResultActivity extends BaseActivity {

    private Button submitBtn;
    private TextView bankTv;
    private TextView moneyTv;

    private String bankName;
    private String bankCardNo;
    private String withdrawMoney;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_result);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The three values are saved under the same keys initView reads, so a re-created screen
        // can show them again.
        outState.putString("bankName", bankName);
        outState.putString("bankCardNo", bankCardNo);
        outState.putString("withdrawMoney", withdrawMoney);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        bankName = AndroidUtils.getStringParam(activity, savedInstanceState, "bankName");
        bankCardNo = AndroidUtils.getStringParam(activity, savedInstanceState, "bankCardNo");
        withdrawMoney = AndroidUtils.getStringParam(activity, savedInstanceState, "withdrawMoney");
        bankTv = (TextView) findViewById(R.id.bank_tv);
        moneyTv = (TextView) findViewById(R.id.money_tv);
        submitBtn = (Button) findViewById(R.id.submit_btn);
        titleView.setText("提现");
        // The last four characters are kept; for example, a card number of length 16 gives
        // substring(12, 16), shown after the bank name.
        int len = bankCardNo.length();
        String lastFourDigits = bankCardNo.substring(len - 4, len);
        bankTv.setText(bankName + " 尾号" + lastFourDigits);
        // The amount is shown as sent, with the currency unit appended.
        moneyTv.setText(withdrawMoney + "元");
        submitBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v.getId() == submitBtn.getId()) {
            activity.finish();
        }
    }

}
