/*
 * Response model built from four nested objects. CustomPrize and Marketplan are static nested
 * classes, while MarketPrize and UserLuckdraw are inner classes.
 */
package com.evdeto.app.bean.resp;

public class CodeDetailResp extends BaseResp {

    public CustomPrize customPrize;
    public MarketPrize marketPrize;
    public String shareUrl;
    public Marketplan marketplan;
    public UserLuckdraw userLuckdraw;

    public static class CustomPrize {
        public String prizename;
        public String excode;
    }

    /**
     * Non-static, unlike CustomPrize and Marketplan, so each instance holds a reference to an
     * enclosing CodeDetailResp.
     */
    public class MarketPrize {
        public String quota;
    }

    public static class Marketplan {
        public String footbtnUrl;
        public String marketTitle;
        public String marketDesc;
        public String remark;
        public String topPath;
        public String thanks;
        public String posterPath;
        public String marketName;
    }

    /**
     * Non-static inner class with a single createtime field.
     */
    public class UserLuckdraw {
        public String createtime;
    }
}
