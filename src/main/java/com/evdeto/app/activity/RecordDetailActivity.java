/*
 * Opens the detail screen for one transaction record. It picks the fragment and title from the
 * recordType string and hands the item id on through fragment arguments.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.evdeto.app.R;
import com.evdeto.app.fragment.CashBackDetailFragment;
import com.evdeto.app.fragment.ChargeDetailFragment;
import com.evdeto.app.fragment.PayDetailFragment;
import com.evdeto.app.fragment.TradeDetailFragment;
import com.evdeto.app.fragment.WithdrawDetailFragment;
import com.evdeto.app.util.AndroidUtils;

/**
 * 交易记录详情
 * 
 */
public class RecordDetailActivity extends BaseFragmentActivity {

	private String recordType;

	private String itemId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_detail);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Both keys match what initView reads, so recreation rebuilds the same detail.
		outState.putString("recordType", recordType);
		outState.putString("itemId", itemId);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		recordType = AndroidUtils.getStringParam(activity, savedInstanceState, "recordType");
		itemId = AndroidUtils.getStringParam(activity, savedInstanceState, "itemId");

		// One argument bundle is built before branching and given to whichever fragment is chosen,
		// under the key itemId.
		Bundle bundle = new Bundle();
		bundle.putString("itemId", itemId);

		// recordType selects one of total, charge, pay, withdraw or return. For example,
		// "withdraw" sets the withdrawal title and shows WithdrawDetailFragment, while any other
		// value leaves the title as it was and adds no fragment. Because each equals call is made
		// on the literal, a null type does not throw.
		if ("total".equals(recordType)) {
			titleView.setText("交易详情");
			Fragment fragment = new TradeDetailFragment();
			fragment.setArguments(bundle);
			AndroidUtils.replaceFragment(activity, fragment);
		} else if ("charge".equals(recordType)) {
			titleView.setText("充值详情");
			Fragment fragment = new ChargeDetailFragment();
			fragment.setArguments(bundle);
			AndroidUtils.replaceFragment(activity, fragment);
		} else if ("pay".equals(recordType)) {
			titleView.setText("支付详情");
			Fragment fragment = new PayDetailFragment();
			fragment.setArguments(bundle);
			AndroidUtils.replaceFragment(activity, fragment);
		} else if ("withdraw".equals(recordType)) {
			titleView.setText("提现详情");
			Fragment fragment = new WithdrawDetailFragment();
			fragment.setArguments(bundle);
			AndroidUtils.replaceFragment(activity, fragment);
		} else if ("return".equals(recordType)) {
			titleView.setText("返款详情");
			Fragment fragment = new CashBackDetailFragment();
			fragment.setArguments(bundle);
			AndroidUtils.replaceFragment(activity, fragment);
		}
	}

}
