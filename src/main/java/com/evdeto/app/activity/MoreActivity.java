/*
 * Shows fourteen buttons and turns a tap on any of them into an activity-list screen opened
 * through Navigator. Three buttons open a list filtered by prize type, each passing a fixed type
 * string. The other eleven open a list filtered by a parent category number from 1 to 11. initView
 * binds the buttons and registers the activity as their click listener, and onClick matches the
 * tapped view's id to pick the call, using the button's own label as the new screen's title.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evdeto.app.R;
import com.evdeto.app.util.Navigator;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity {

	/**
	 * The first three buttons open lists filtered by prize type rather than by category.
	 */
	private Button lcBtn;

	private Button hfBtn;

	private Button llBtn;

	/**
	 * foodBtn through otherBtn, in declaration order, map to parent categories 1 to 11.
	 */
	private Button foodBtn;

	private Button enjoyBtn;

	private Button familyBtn;

	private Button mallBtn;

	private Button travelBtn;

	private Button financeBtn;

	private Button healthBtn;

	private Button carBtn;

	private Button educationBtn;

	private Button informationBtn;

	private Button otherBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initView, since its findViewById calls look up views in
		// it.
		setContentView(R.layout.activity_more);
		initView(savedInstanceState);
	}

	@Override
	protected final void initView(final Bundle savedInstanceState) {
		super.initView(savedInstanceState);

		lcBtn = (Button) findViewById(R.id.lc_btn);
		hfBtn = (Button) findViewById(R.id.hf_btn);
		llBtn = (Button) findViewById(R.id.ll_btn);
		foodBtn = (Button) findViewById(R.id.food_btn);
		enjoyBtn = (Button) findViewById(R.id.enjoy_btn);
		familyBtn = (Button) findViewById(R.id.family_btn);
		mallBtn = (Button) findViewById(R.id.mall_btn);
		travelBtn = (Button) findViewById(R.id.travel_btn);
		financeBtn = (Button) findViewById(R.id.finance_btn);
		healthBtn = (Button) findViewById(R.id.health_btn);
		carBtn = (Button) findViewById(R.id.car_btn);
		educationBtn = (Button) findViewById(R.id.education_btn);
		informationBtn = (Button) findViewById(R.id.information_btn);
		otherBtn = (Button) findViewById(R.id.other_btn);

		titleView.setText(R.string.title_more);

		// Each button routes to onClick below; a button left unregistered would do nothing when
		// tapped.
		lcBtn.setOnClickListener(this);
		hfBtn.setOnClickListener(this);
		llBtn.setOnClickListener(this);
		foodBtn.setOnClickListener(this);
		enjoyBtn.setOnClickListener(this);
		familyBtn.setOnClickListener(this);
		mallBtn.setOnClickListener(this);
		travelBtn.setOnClickListener(this);
		financeBtn.setOnClickListener(this);
		healthBtn.setOnClickListener(this);
		carBtn.setOnClickListener(this);
		educationBtn.setOnClickListener(this);
		informationBtn.setOnClickListener(this);
		otherBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		// The visible label is reused as the next screen's title, so renaming a button in the
		// layout also renames that screen.
		String title = ((Button) v).getText().toString();

		if (v.getId() == lcBtn.getId()) {
			// The second argument is empty in all three prize branches; only the last string
			// differs, e.g. hfBtn sends "CALL".
			Navigator.openActiveListWithPrizes(activity, title, "", "LOTTERY");
		} else if (v.getId() == hfBtn.getId()) {
			Navigator.openActiveListWithPrizes(activity, title, "", "CALL");
		} else if (v.getId() == llBtn.getId()) {
			Navigator.openActiveListWithPrizes(activity, title, "", "FLOW");
		} else if (v.getId() == foodBtn.getId()) {
			// Category codes are passed as strings; a tap on foodBtn opens parent "1", and
			// otherBtn opens "11".
			Navigator.openActiveListByParent(activity, title, "1");
		} else if (v.getId() == enjoyBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "2");
		} else if (v.getId() == familyBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "3");
		} else if (v.getId() == mallBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "4");
		} else if (v.getId() == travelBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "5");
		} else if (v.getId() == financeBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "6");
		} else if (v.getId() == healthBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "7");
		} else if (v.getId() == carBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "8");
		} else if (v.getId() == educationBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "9");
		} else if (v.getId() == informationBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "10");
		} else if (v.getId() == otherBtn.getId()) {
			Navigator.openActiveListByParent(activity, title, "11");
		}
	}

}
