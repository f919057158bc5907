/*
 * Sends one id, copied into paramsMap by initReq, for the withdrawal detail endpoint named by uri.
 */
package com.evdeto.app.bean.req;

public class WithdrawDetailReq extends BaseReq {
    public String id; //提现记录id
    @Override
    public void initReq() {
        paramsMap.put("id", id);
    }

    @Override
    public String uri() {
        return "mobile/withdraw/withdrawDetail";
    }
}
