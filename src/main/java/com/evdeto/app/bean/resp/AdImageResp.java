/*
 * Response model for advertising images: a result, a message and a list of ImageListItem entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class AdImageResp extends BaseResp {

    public String result;

    public List<ImageListItem> list;
    public String message;

    /**
     * Non-static inner class, so each item instance holds a reference to an enclosing AdImageResp.
     */
    public class ImageListItem {
        public String id;
        public String title;
        public String description;
        public String posterurl;
        public String starttime;
        public String endtime;
        public String status;
        public String type;
        public String redirecturl;
        public String level;
        public String remark;
        public String createtime;
    }
}
