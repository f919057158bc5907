/*
 * Message center with two radio options. initView puts an inbox fragment in the container, and
 * each later check change replaces it with a fresh MessageFragment or NoticeListFragment.
 * Switching back to a list therefore builds a new fragment rather than restoring the earlier one.
 */
package com.evdeto.app.activity;

import android.os.Bundle;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;

import com.evdeto.app.R;
import com.evdeto.app.fragment.MessageFragment;
import com.evdeto.app.fragment.NoticeListFragment;
import com.evdeto.app.util.AndroidUtils;

/** 消息中心 */
public class MessageActivity extends BaseFragmentActivity implements OnCheckedChangeListener {

    // 消息类型
    private RadioGroup messageRadioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 加载布局
        setContentView(R.layout.activity_message);

        // 初始化视图
        initView(savedInstanceState);
    }

    @Override
    protected final void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // 消息类型
        messageRadioGroup = (RadioGroup) findViewById(R.id.message_rg);
        // 设置标题
        titleView.setText("\u6d88\u606f");

        // 绑定事件
        messageRadioGroup.setOnCheckedChangeListener(this);

        // 显示收件箱
        AndroidUtils.replaceFragment(activity, new MessageFragment());
    }

    /**
     * Only the two known ids replace the content. Any other checked id leaves the current fragment
     * as it is.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // 收件箱
        if (checkedId == R.id.inbox_rb) {
            // 显示收件箱
            AndroidUtils.replaceFragment(activity, new MessageFragment());
        }
        // 公告
        else if (checkedId == R.id.notice_rb) {
            // 显示公告
            AndroidUtils.replaceFragment(activity, new NoticeListFragment());
        }
    }
}
