/*
 * Base for record detail fragments. initViews reads the itemId argument and finds the logo, title,
 * time and money views, so the arguments must include itemId and the subclass layout must contain
 * those ids.
 */
package com.evdeto.app.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evdeto.app.R;

public class RecordFragment extends BaseFragment {

    protected ImageView logoIv;
    protected TextView recordTitleTv, recordTimeTv, recordMoneyTv;
    protected String itemId;

    @Override
    protected void initViews(View rootView, Bundle savedInstanceState) {
        super.initViews(rootView, savedInstanceState);
        itemId = getArguments().getString("itemId");
        logoIv = (ImageView) rootView.findViewById(R.id.logo_iv);
        recordTitleTv = (TextView) rootView.findViewById(R.id.record_title_tv);
        recordTimeTv = (TextView) rootView.findViewById(R.id.record_time_tv);
        recordMoneyTv = (TextView) rootView.findViewById(R.id.record_money_tv);
    }
}
