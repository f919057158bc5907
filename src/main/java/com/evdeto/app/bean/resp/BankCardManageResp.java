/*
 * Response model listing a user's bank cards, each held as a BankCardManageItem in banks.
 */
package com.evdeto.app.bean.resp;

import java.util.List;

public class BankCardManageResp extends BaseResp {

    public List<BankCardManageItem> banks;

    /**
     * Non-static inner class; each element of banks is one card entry with display fields such as
     * bankname and imageUrl.
     */
    public class BankCardManageItem {
        public String id;
        public String userid;
        public String bankname;
        public String accountname;
        public String cardtype;
        public String cardTypeName;
        public String safeCardno;
        public String abbreviation;
        public String imageUrl;
    }
}
