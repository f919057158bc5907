/*
 * Lists bank names read from the bundled asset json/bank.json and returns the one the user taps.
 * initView installs an empty adapter at once and starts LoadBankNamesThread, which parses the
 * asset with fastjson in the background and posts the list swap and a refresh to the UI thread.
 * The code received as "bankCode" marks the current choice with a check icon and is kept across
 * recreation through onSaveInstanceState.
 */
package com.evdeto.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.evdeto.app.R;
import com.evdeto.app.bean.BankNameBean;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.AssetReader;

import java.util.ArrayList;
import java.util.List;

public class BankNameActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * Code of the current choice; a row shows the check icon when its code equals this. When it is
	 * null, String.equals returns false for every row, so no row is checked.
	 */
	private String bankCode;
	private ListView listView;
	private List<BankNameBean.SubBankName> banks;
	private BankNameAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bankname);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putString("bankCode", bankCode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		bankCode = AndroidUtils.getStringParam(activity, savedInstanceState,
				"bankCode");
		listView = (ListView) findViewById(R.id.bank_lv);
		titleView.setText("银行名称");
		// The adapter must exist before the thread posts its refresh, because the posted runnable
		// calls notifyDataSetChanged on it.
		adapter = new BankNameAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		// The asset is read and parsed off the UI thread. The swap of banks and the adapter refresh
		// go back to it.
		new LoadBankNamesThread().start();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Returns the tapped bank's code and name with RESULT_OK and closes this screen.
		BankNameBean.SubBankName bank = banks.get(position);
		Intent intent = new Intent();
		intent.putExtra("bankCode", bank.code);
		intent.putExtra("bankName", bank.name);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	final class BankNameAdapter extends BaseAdapter {

		public BankNameAdapter() {
			// Starting with an empty list lets getCount return 0 until the asset has been loaded.
			banks = new ArrayList<BankNameBean.SubBankName>();
		}

		@Override
		public int getCount() {
			return banks.size();
		}

		@Override
		public Object getItem(int position) {
			return banks.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			BankNameViewHolder holder = null;
			if (convertView == null) {
				holder = new BankNameViewHolder();
			} else {
				holder = (BankNameViewHolder) convertView.getTag();
			}

			BankNameBean.SubBankName bank = banks.get(position);
			holder.nameText.setText(bank.name);
			if (bank.code.equals(bankCode)) {
				holder.checkIcon.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE rather than GONE keeps the icon's space in the row.
				holder.checkIcon.setVisibility(View.INVISIBLE);
			}

			return holder.rootView;
		}

	}

	final class LoadBankNamesThread extends Thread {

		@Override
		public void run() {
			super.run();

			// Reading and parsing run on this background thread; only the parsed bean is handed to
			// the UI thread.
			String json = AssetReader.readAssetFile(activity,
					"json/bank.json");
			BankNameBean bean = JSON.parseObject(json, BankNameBean.class);
			// banks is swapped on the UI thread, together with notifyDataSetChanged.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					banks = bean.bankName;
					adapter.notifyDataSetChanged();
				}
			});
		}

	}

	final class BankNameViewHolder {

		public View rootView;
		public TextView nameText;
		public ImageView checkIcon;

		public BankNameViewHolder() {
			rootView = View
					.inflate(activity, R.layout.listview_bankname_item, null);
			nameText = (TextView) rootView.findViewById(R.id.bank_tv);
			checkIcon = (ImageView) rootView.findViewById(R.id.bank_iv);

			rootView.setTag(this);
		}
	}

}
