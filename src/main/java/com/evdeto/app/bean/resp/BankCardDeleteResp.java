/*
 * Outcome of deleting a bank card: result and message, alongside the inherited respCode and
 * respMsg.
 */
package com.evdeto.app.bean.resp;

public class BankCardDeleteResp extends BaseResp {

    public String result;
    public String message;
}
