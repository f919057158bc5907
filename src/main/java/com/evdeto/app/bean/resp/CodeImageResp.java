/*
 * Response model holding a list of MarketImgs entries. Each entry carries its own sort value as a
 * String.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class CodeImageResp extends BaseResp {

    public List<MarketImgs> marketImgs;

    /**
     * Static nested class, so an instance needs no enclosing CodeImageResp.
     */
    public static class MarketImgs {
        public String sort;
        public String createtime;
        public String desc;
        public String url;
        public String id;
        public String marketid;
        public String modifytime;
    }
}
