/*
 * Response model holding a list of Menu entries, each linked to a parent by parentid.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class ChildMenuResp extends BaseResp {

    public List<Menu> menuList;

    public static class Menu {
        public String id;
        public String name;
        public String parentid;
        public String time;
    }
}
