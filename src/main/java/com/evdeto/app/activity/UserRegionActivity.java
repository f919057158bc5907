/*
 * Lets the user pick a province, then a city, then an area from a three-level list parsed from an
 * asset JSON file. The file is read and parsed on a background thread, and the result is handed to
 * the list on the UI thread. Each tap replaces the shared items list with the tapped entry's
 * children and moves one level deeper. The third tap returns a Serializable Region with all three
 * names and codes as RESULT_OK data.
 */
package com.evdeto.app.activity;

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
import com.evdeto.app.bean.RegionBean;
import com.evdeto.app.util.AndroidUtils;
import com.evdeto.app.util.AssetReader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserRegionActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView listView;
    private RegionAdapter adapter;
    /**
     * Current depth: 0 shows provinces, 1 cities and 2 areas.
     */
    private int level = 0;
    private List<RegionBean.DictsItem> dicts;
    /**
     * Entries of the current level. Its element type changes with the level, so the list is raw,
     * and the adapter checks each entry's type.
     */
    private List items = new ArrayList();
    private String province;
    private String city;
    private String area;
    /**
     * Filled in as the user taps through the levels. All three are set by the time the result is
     * built.
     */
    private RegionItem selectedProvince;
    private RegionItem selectedCity;
    private RegionItem selectedArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_region);
        initView(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("userRegionProvince", province);
        outState.putString("userRegionCity", city);
        outState.putString("userRegionArea", area);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        province = AndroidUtils.getStringParam(activity, savedInstanceState, "userRegionProvince");
        city = AndroidUtils.getStringParam(activity, savedInstanceState, "userRegionCity");
        area = AndroidUtils.getStringParam(activity, savedInstanceState, "userRegionArea");
        listView = (ListView) findViewById(R.id.region_lv);

        titleView.setText("地区");

        adapter = new RegionAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // The list stays empty until the loader posts the parsed provinces.
        new RegionLoader().start();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // Each of the first two levels swaps in the tapped entry's children, records the choice
        // and advances the level.
        if (level == 0) {
            RegionBean.DictsItem dict = (RegionBean.DictsItem) items.get(pos);
            items = dict.subDicts;
            adapter.notifyDataSetChanged();
            selectedProvince = new RegionItem(dict.name, dict.code);
            level = 1;
        } else if (level == 1) {
            RegionBean.DictsItem.SubDictsItem dict = (RegionBean.DictsItem.SubDictsItem) items.get(pos);
            items = dict.subDicts;
            adapter.notifyDataSetChanged();
            selectedCity = new RegionItem(dict.name, dict.code);
            level = 2;
        } else if (level == 2) {
            // An area tap ends the selection: the three recorded choices become the returned
            // Region.
            RegionBean.DictsItem.SubDictsItem.SubDictsItem2 dict = (RegionBean.DictsItem.SubDictsItem.SubDictsItem2) items.get(pos);
            selectedArea = new RegionItem(dict.name, dict.code);
            Intent data = new Intent();
            data.putExtra("userRegion", new Region(selectedProvince.name, selectedProvince.code, selectedCity.name, selectedCity.code,
                    selectedArea.name, selectedArea.code));
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Reads and parses the region file off the UI thread. The items swap and notifyDataSetChanged
     * are posted to the UI thread, because the adapter is read there.
     */
    final class RegionLoader extends Thread {
        @Override
        public void run() {
            super.run();
            String jsonData = AssetReader.readAssetFile(activity, "json/region.json");
            RegionBean bean = JSON.parseObject(jsonData, RegionBean.class);
            dicts = bean.dicts;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    items = dicts;
                    adapter.notifyDataSetChanged();
                }
            });
        }
    }

    /**
     * Reads the shared items list directly, so any change to items must be followed by
     * notifyDataSetChanged.
     */
    final class RegionAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int pos) {
            return items.get(pos);
        }

        @Override
        public long getItemId(int pos) {
            return pos;
        }

        @Override
        public View getView(int pos, View view, ViewGroup parent) {
            // Reuses the holder stored in a recycled row's tag and only inflates a new row when
            // none is given.
            ViewHolder holder = view == null ? new ViewHolder() : (ViewHolder) view.getTag();
            Object data = items.get(pos);
            if (data instanceof RegionBean.DictsItem) {
                RegionBean.DictsItem dict = (RegionBean.DictsItem) data;
                holder.nameView.setText(dict.name);
            } else if (data instanceof RegionBean.DictsItem.SubDictsItem) {
                RegionBean.DictsItem.SubDictsItem dict = (RegionBean.DictsItem.SubDictsItem) data;
                holder.nameView.setText(dict.name);
            } else if (data instanceof RegionBean.DictsItem.SubDictsItem.SubDictsItem2) {
                RegionBean.DictsItem.SubDictsItem.SubDictsItem2 dict = (RegionBean.DictsItem.SubDictsItem.SubDictsItem2) data;
                holder.nameView.setText(dict.name);
                // Area rows hide the arrow, since tapping an area ends the selection instead of
                // opening another level.
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
            return holder.itemView;
        }
    }

    /**
     * Inflates one row and stores itself as the row's tag, which getView uses to reuse the row.
     */
    final class ViewHolder {
        public View itemView;
        public TextView nameView;
        public ImageView arrowView;

        public ViewHolder() {
            this.itemView = View.inflate(activity, R.layout.listview_region_item, null);
            this.nameView = (TextView) itemView.findViewById(R.id.region_tv);
            this.arrowView = (ImageView) itemView.findViewById(R.id.arrow_iv);
            itemView.setTag(this);
        }
    }

    /**
     * Serializable so it can travel as an intent extra. UserActivity sends its codes to the server
     * and stores its names locally.
     */
    public static final class Region implements Serializable {
        public String provinceName;
        public String provinceCode;
        public String cityName;
        public String cityCode;
        public String areaName;
        public String areaCode;

        public Region(String provinceName, String provinceCode, String cityName, String cityCode, String areaName, String areaCode) {
            this.provinceName = provinceName;
            this.provinceCode = provinceCode;
            this.cityName = cityName;
            this.cityCode = cityCode;
            this.areaName = areaName;
            this.areaCode = areaCode;
        }
    }

    /**
     * One chosen level, kept as its display name and code.
     */
    final class RegionItem {
        public String name;
        public String code;

        public RegionItem(String name, String code) {
            this.name = name;
            this.code = code;
        }
    }
}
