// Stands in for the social SDK's com.umeng.socialize.sso.UMSsoHandler (no such package is served):
// a platform sign-in handler that takes the result of its sign-in screen.
package com.umeng.socialize.sso;

import android.content.Intent;

public abstract class UMSsoHandler {

    /** 把授权页的结果交给该平台 */
    public abstract void authorizeCallBack(int requestCode, int resultCode, Intent data);
}
