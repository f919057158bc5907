/*
 * Withdrawal request. initReq copies bankid, amount and paypwd into paramsMap as given, with no
 * validation in this class, and uri names the withdraw endpoint.
 */
package com.evdeto.app.bean.req;

public class WithdrawReq extends BaseReq {
    public String bankid; //银行卡id
    public String amount; //提现金额
    public String paypwd; //支付密码
    @Override
    public void initReq() {
        paramsMap.put("bankid",bankid);
        paramsMap.put("amount",amount);
        paramsMap.put("paypwd",paypwd);
    }

    @Override
    public String uri() {
        return "mobile/withdraw/do";
    }
}
