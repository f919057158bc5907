/*
 * Payment request holding marketplanId and payPwd, plus three paired fields: an if-field and an
 * amount each for balance, alipay and unionpay. initReq copies all eight into paramsMap as given,
 * with no checks in this class.
 */
package com.evdeto.app.bean.req;

public class WishPayReq extends BaseReq {
    public String marketplanId;
    public String ifBalance;
    public String balance;
    public String ifAlipay;
    public String alipay;
    public String ifunionpay;
    public String unionpay;
    public String payPwd;

    /**
     * Keys are literal strings with their own casing: ifAlipay is camel-cased but ifunionpay is
     * all lower case. Copy a key's spelling exactly when adding one.
     */
    @Override
    public void initReq() {
        paramsMap.put("marketplanId", marketplanId);
        paramsMap.put("ifBalance", ifBalance);
        paramsMap.put("balance", balance);
        paramsMap.put("ifAlipay", ifAlipay);
        paramsMap.put("alipay", alipay);
        paramsMap.put("ifunionpay", ifunionpay);
        paramsMap.put("unionpay",unionpay);
        paramsMap.put("payPwd", payPwd);
    }

    @Override
    public String uri() {
        return "mobile/payment/savePayment";
    }
}
