/*
 * Shows the user's bound bank cards, either to pick one and return it to the caller or to manage
 * them. initView chooses the mode from the "bankSelect" parameter, and onResume calls loadData
 * each time the screen shows, so LoadBanksTask refetches the list on first show and again after
 * returning from AddBankActivity. LoadBanksTask replaces the shared banks list and installs a new
 * BankAdapter; DeleteBankTask later removes one entry from that same list and refreshes the
 * adapter. In manage mode a row click opens an action sheet, then a password dialog whose input
 * drives the unbind request.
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

import com.evdeto.app.R;
import com.evdeto.app.bean.RespCode;
import com.evdeto.app.bean.req.BankCardDeleteReq;
import com.evdeto.app.bean.req.BankCardManageReq;
import com.evdeto.app.bean.req.BaseReq;
import com.evdeto.app.bean.resp.BankCardDeleteResp;
import com.evdeto.app.bean.resp.BankCardManageResp;
import com.evdeto.app.bean.resp.BaseResp;
import com.evdeto.app.dialog.ActionSheet;
import com.evdeto.app.dialog.InputDialog;
import com.evdeto.app.net.NetworkTask;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.DialogHelper;
import com.evdeto.app.util.ImageLoaderUtils;
import com.evdeto.app.util.Navigator;
import com.evdeto.app.util.TripleDesCipher;
import com.evdeto.app.util.ToastHelper;
import com.evdeto.app.util.UserSession;

import java.util.List;

public class BankListActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	/**
	 * True when the caller wants a card picked and returned; it is saved under "bankSelect" so a
	 * recreated activity comes back in the same mode.
	 */
	private boolean selectMode;
	private ListView bankListView;
	/**
	 * Set only by LoadBanksTask from the server response; read by the adapter and the click
	 * handler, and changed in place by DeleteBankTask.
	 */
	private List<BankCardManageResp.BankCardManageItem> banks;
	private BankAdapter adapter;
	private View footerAddView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bank_list);
		initView(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putBoolean("bankSelect", selectMode);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Loading here rather than in onCreate fetches the list on first show and again after each
		// return to this screen, for example after a card was added.
		loadData();
	}

	@Override
	protected final void initView(Bundle savedInstanceState) {
		super.initView(savedInstanceState);
		// The default is false, so a start without the parameter opens the management screen.
		selectMode = AndroidUtils.getBooleanParam(activity,
				savedInstanceState, "bankSelect", false);
		bankListView = (ListView) findViewById(R.id.bank_lv);
		if (selectMode) {
			titleView.setText("选择银行卡");
		} else {
			titleView.setText("银行卡管理");

			// for footer
			View footerView = AndroidUtils.inflateLayout(activity,
					R.layout.listview_bank_footer);
			footerAddView = footerView.findViewById(R.id.add_view);
			// Adding a card is gated in order: real-name authentication first, then a pay
			// password; AddBankActivity opens only when both checks pass.
			footerAddView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (!UserSession.isAuthed(activity)) {// 未实名认证，弹出提示框
						DialogHelper.showRealNameDialog(activity);
					} else if (!UserSession.hasPayPwd(activity)) {// 未设置交易密码，弹出提示框
						DialogHelper.showPayPwdDialog(activity);
					} else {
						Navigator.startActivity(activity, AddBankActivity.class);
					}
				}
			});
			bankListView.addFooterView(footerView);
		}
		bankListView.setOnItemClickListener(this);
	}

	@Override
	protected final void loadData() {
		super.loadData();

		BankCardManageReq req = new BankCardManageReq();
		// The request carries the session token set by initToken; the result arrives in
		// LoadBanksTask's onSuccess or onError.
		req.initToken(activity);

		new LoadBanksTask().execute(activity, req);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position,
			long id) {
		final BankCardManageResp.BankCardManageItem item = banks.get(position);
		// Select mode hands back the bank name, id and masked card number with RESULT_OK and
		// closes this screen.
		if (selectMode) {
			Intent intent = new Intent();
			intent.putExtra("bankName", item.bankname);
			intent.putExtra("bankId", item.id);
			intent.putExtra("bankCardNo", item.safeCardno);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			new ActionSheet(activity)
					.setCancelable()
					.setCanceledOnTouchOutside()
					.addCancelButton()
					.addSheetItem("解除绑定",
							ActionSheet.ActionSheetColor.Blue, new ActionSheet.ActionSheetItemListener() {

								@Override
								public void onClick() {
									new InputDialog(activity)
											.setInputListener(new InputDialog.InputListener() {

												@Override
												public void onInput(
														String input) {
													BankCardDeleteReq req = new BankCardDeleteReq();
													req.initToken(activity);
													// item and position are captured at click time, so
													// the entry removed on success is the row tapped
													// here.
													req.id = item.id;
													// The typed pay password is sent only in its
													// TripleDesCipher-encrypted form.
													req.paypwd = TripleDesCipher
															.encrypt(input);

													new DeleteBankTask(
															position)
															.executeWithText(
																	activity,
																	req,
																	"正在解绑...");
												}

											}).show();
								}
							}).show();
		}
	}

	final class LoadBanksTask extends NetworkTask {

		@Override
		protected void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);

			BankCardManageResp retResp = (BankCardManageResp) resp;
			// Each successful load replaces the list and builds a new adapter instead of
			// refreshing the old one, so the adapter field points at the list now shown.
			banks = retResp.banks;
			adapter = new BankAdapter();
			bankListView.setAdapter(adapter);
		}

		@Override
		protected void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, R.string.load_fail);
		}

	}

	final class DeleteBankTask extends NetworkTask {

		private int position;

		public DeleteBankTask(int position) {
			this.position = position;
		}

		@Override
		protected void onSuccess(BaseReq req, BaseResp resp) {
			super.onSuccess(req, resp);

			BankCardDeleteResp retResp = (BankCardDeleteResp) resp;
			// A reply without a network error can still carry a failing result code; then the
			// server's message is shown and the list is left as it is.
			if (!RespCode.checkCode(retResp.result)) {
				ToastHelper.showToast(activity, retResp.message);
			} else {
				// The size is checked before removal, so a size of 1 means this unbind empties the
				// list and the bound-card flag is cleared.
				if (banks.size() == 1) {// 最后一张银行卡的情况
					UserSession.setBindBankFlag(activity, false);
				}
				banks.remove(position);
				adapter.notifyDataSetChanged();
				ToastHelper.showToast(activity, "解绑成功");
			}
		}

		@Override
		protected void onError(int code) {
			super.onError(code);
			ToastHelper.showToast(activity, "解绑失败");
		}

	}

	final class BankAdapter extends BaseAdapter {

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
			BankViewHolder holder = null;
			// A null convertView means a new row: the holder inflates it and tags itself on it, so
			// recycled rows give the holder back through getTag.
			if (convertView == null) {
				holder = new BankViewHolder();
			} else {
				holder = (BankViewHolder) convertView.getTag();
			}

			BankCardManageResp.BankCardManageItem item = banks.get(position);
			ImageLoaderUtils.displayImage(item.imageUrl, holder.logoImage);
			holder.bankNameText.setText(item.bankname);
			holder.cardTypeText.setText(item.cardTypeName);
			holder.cardNoText.setText(item.safeCardno);

			return holder.rootView;
		}

	}

	/**
	 * Inflates one card row and keeps its child views; the setTag in the constructor is what lets
	 * getView reuse it.
	 */
	final class BankViewHolder {

		public View rootView;
		public ImageView logoImage;
		public TextView bankNameText;
		public TextView cardTypeText;
		public TextView cardNoText;

		public BankViewHolder() {
			rootView = View.inflate(activity, R.layout.listview_bank_item, null);
			logoImage = (ImageView) rootView.findViewById(R.id.logo_iv);
			bankNameText = (TextView) rootView.findViewById(R.id.name_tv);
			cardTypeText = (TextView) rootView.findViewById(R.id.type_tv);
			cardNoText = (TextView) rootView.findViewById(R.id.time_tv);

			rootView.setTag(this);
		}
	}

}
