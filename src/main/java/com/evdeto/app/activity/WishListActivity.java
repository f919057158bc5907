/*
 * Shows the user's red envelope history, with a radio group switching between a sent list and a
 * received list. The sent list is installed when the view is built. Each change of selection
 * creates a new fragment and swaps it in through AndroidUtils.replaceFragment.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.widget.RadioGroup;

import com.evdeto.app.R;
import com.evdeto.app.fragment.WishReceiveHistoryFragment;
import com.evdeto.app.fragment.WishSendHistoryFragment;
import com.evdeto.app.util.AndroidUtils;

/**
 * 红包记录
 */
public class WishListActivity extends BaseFragmentActivity implements
        RadioGroup.OnCheckedChangeListener {
    private RadioGroup wishRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wish_list);

        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        wishRadioGroup = (RadioGroup) findViewById(R.id.wish_rg);

        titleView.setText("红包记录");

        wishRadioGroup.setOnCheckedChangeListener(this);

        AndroidUtils.replaceFragment(activity, new WishSendHistoryFragment());
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Fragments are not reused, so switching back to a tab rebuilds its list; any other
        // checked id leaves the current fragment in place.
        if (checkedId == R.id.send_rb) {
            AndroidUtils.replaceFragment(activity,
                    new WishSendHistoryFragment());
        } else if (checkedId == R.id.receive_rb) {
            AndroidUtils.replaceFragment(activity,
                    new WishReceiveHistoryFragment());
        }
    }

}
