/*
 * Shows transaction history under a row of radio tabs, swapping one record fragment into the
 * content area per tab through AndroidUtils.replaceFragment. The total list is placed explicitly
 * in initView because the checked-change listener fires only on a change. Every later tab switch
 * builds a fresh fragment instance.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.evdeto.app.R;
import com.evdeto.app.fragment.BillRecordFragment;
import com.evdeto.app.fragment.CashBackRecordFragment;
import com.evdeto.app.fragment.ChargeRecordFragment;
import com.evdeto.app.fragment.PayRecordFragment;
import com.evdeto.app.fragment.WithdrawRecordFragment;
import com.evdeto.app.util.AndroidUtils;

/**
 * 交易记录
 * 
 */
public class RecordActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener {

	private RadioGroup recordRg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		recordRg = (RadioGroup) findViewById(R.id.record_rg);

		titleView.setText("交易记录");

		recordRg.setOnCheckedChangeListener(this);

		AndroidUtils.replaceFragment(activity, new BillRecordFragment());
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Each id maps to one fragment, e.g. charge_rb to ChargeRecordFragment; an id not listed
		// leaves the current fragment in place.
		if (checkedId == R.id.total_rb) {
			AndroidUtils.replaceFragment(activity, new BillRecordFragment());
		} else if (checkedId == R.id.charge_rb) {
			AndroidUtils.replaceFragment(activity, new ChargeRecordFragment());
		} else if (checkedId == R.id.pay_rb) {
			AndroidUtils.replaceFragment(activity, new PayRecordFragment());
		} else if (checkedId == R.id.withdraw_rb) {
			AndroidUtils.replaceFragment(activity, new WithdrawRecordFragment());
		} else if (checkedId == R.id.return_rb) {
			AndroidUtils.replaceFragment(activity, new CashBackRecordFragment());
		}
	}

}
