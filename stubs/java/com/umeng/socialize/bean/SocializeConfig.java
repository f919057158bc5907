// Stands in for the social SDK's com.umeng.socialize.bean.SocializeConfig (no such package is served):
// the app registers no sign-in platform, so no request code has a handler.
package com.umeng.socialize.bean;

import com.umeng.socialize.sso.UMSsoHandler;

public class SocializeConfig {

    private static final SocializeConfig CONFIG = new SocializeConfig();

    public static SocializeConfig getSocializeConfig() {
        return CONFIG;
    }

    /** 请求码对应的授权处理; 没有注册任何平台, 总是 null */
    public UMSsoHandler getSsoHandler(int requestCode) {
        return null;
    }
}
