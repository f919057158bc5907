/*
 * Response model for a bank name list. Each BankItem can nest a dictList of SubDicts entries.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class BankNameResp extends BaseResp {

    public List<BankItem> list;

    public class BankItem {
        public String id;
        public String dictno;
        public String name;
        public String code;
        public String level;
        public String lastflag;
        public String parentcode;
        public String remark;

        public List<SubDicts> dictList;
    }

    /**
     * This class has no fields, so dictList elements expose no data through this model.
     */
    public class SubDicts {
    }
}
