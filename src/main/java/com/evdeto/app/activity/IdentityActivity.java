/*
 * Shows the stored real name and a masked ID card number, both read from UserInfoPrefs.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.evdeto.app.R;
import com.evdeto.app.session.UserInfoPrefs;
import com.evdeto.app.util.StringUtils;

public class IdentityActivity extends BaseActivity {

	private TextView realNameTv;
	private TextView idCardTv;
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_identity);
		initView(bundle);
	}

	@Override
	protected final void initView(Bundle bundle) {
		super.initView(bundle);
		realNameTv = (TextView) findViewById(R.id.realname_tv);
		idCardTv = (TextView) findViewById(R.id.idcard_tv);
		titleView.setText("实名认证");
		
		UserInfoPrefs prefs = new UserInfoPrefs(activity);
		realNameTv.setText(prefs.realName);
		String cardNo = prefs.cardNo;
		String maskedCardNo;
		if (!StringUtils.isEmpty(cardNo)) {
			// keep the first 3 and the last 4 characters visible
			char[] chars = cardNo.toCharArray();
			// The first 3 and the last 4 characters are kept. For an 18-character number, indexes
			// 3 to 13 become '*' (11 stars). A number of 7 or fewer characters makes the loop run
			// zero times and is shown unmasked.
			for (int i = 3; i < chars.length - 4; i++) {
				chars[i] = '*';
			}
			maskedCardNo = new String(chars);
		} else {
			maskedCardNo = "";
		}
		idCardTv.setText(maskedCardNo);
	}
}
