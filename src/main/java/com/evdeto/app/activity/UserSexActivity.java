/*
 * Shows a two-row list for picking a sex and returns the pick to the caller as a code. The current
 * code comes in, or is restored, under the key "usersex", and the adapter marks the matching row.
 * A tap turns the row text into "1" or "2", puts it back under the same key with RESULT_OK and
 * closes the page.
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
import com.evdeto.app.util.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户性别页面
 */
public class UserSexActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	private ListView listView;
	private SexAdapter adapter;
	private List<String> sexList;
	
	/**
	 * Holds the sex code: "1" marks row 0 and "2" marks row 1. Any other value, null included,
	 * leaves both rows unchecked.
	 */
	private String sex;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_sex);
        initView(savedInstanceState);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Uses the same key that initView reads, so a recreated page keeps the code chosen so far.
		outState.putString("usersex", sex);
		super.onSaveInstanceState(outState);
	}
	
	@Override
    protected final void initView(Bundle savedInstanceState) {
    	super.initView(savedInstanceState);
    	sex = AndroidUtils.getStringParam(activity, savedInstanceState, "usersex");
    	
    	listView = (ListView) findViewById(R.id.sex_lv);
    	adapter = new SexAdapter();
    	listView.setAdapter(adapter);
    	listView.setOnItemClickListener(this);
    	
    	titleView.setText("性别");
    }
	
	final class SexViewHolder {

    	public View itemView;
    	public TextView nameTv;
    	public ImageView checkIv;
    	
    	public SexViewHolder() {
			itemView = View.inflate(activity, R.layout.listview_sex_item, null);
			nameTv = (TextView) itemView.findViewById(R.id.sex_tv);
			checkIv = (ImageView) itemView.findViewById(R.id.sex_iv);
			
			itemView.setTag(this);
		}
    }
    
    final class SexAdapter extends BaseAdapter {

    	public SexAdapter() {
    		// Fills the outer sexList, so the list exists only once initView has built the
    		// adapter. getView and onItemClick both read it from there.
    		sexList = new ArrayList<String>();
    		sexList.add("男");
    		sexList.add("女");
		}
    	
		@Override
		public final int getCount() {
			return sexList.size();
		}

		@Override
		public final Object getItem(int position) {
			return sexList.get(position);
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View convertView, ViewGroup parent) {
			SexViewHolder holder;
			if (convertView == null) {
				holder = new SexViewHolder();
				convertView = holder.itemView;
			} else {
				holder = (SexViewHolder) convertView.getTag();
			}
			
			holder.nameTv.setText(sexList.get(position));
			// A recycled row keeps its old visibility, so the mark is hidden first and then shown
			// only for the matching row.
			holder.checkIv.setVisibility(View.GONE);
			if ("1".equals(sex) && position == 0) {
				holder.checkIv.setVisibility(View.VISIBLE);
			} else if ("2".equals(sex) && position == 1) {
				holder.checkIv.setVisibility(View.VISIBLE);
			}
			
			return convertView;
		}
    }
    
    @Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
    	// Example: tapping row 1 ("女") sets sex to "2", which is returned in the result Intent. A
    	// row matching neither text returns the previous code unchanged.
    	if (sexList.get(position).equals("男")) {
			sex = "1";
		} else if (sexList.get(position).equals("女")) {
			sex = "2";
		}
    	Intent intent = new Intent();
    	intent.putExtra("usersex", sex);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}
}
