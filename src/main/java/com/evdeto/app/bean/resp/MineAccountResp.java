/*
 * Response model for account totals, with a list of AssetsItem entries giving per-code money.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class MineAccountResp extends BaseResp {

    public String amount;
    public String assetsPercent;
    public String total;
    public String coupon;
    public String assetsTotal;


    public List<AssetsItem> assets;


    /**
     * Non-static inner class. Its money and assetstotal fields are Strings, so parse them before
     * summing.
     */
    public class AssetsItem {
        public String code;
        public String name;
        public String money;
        public String assetstotal;
    }
}
