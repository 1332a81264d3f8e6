// Stand-in for the host app's com.yy.yylite.plugin.apis.CommonInfoApi (web token and environment of the host).
package com.yy.yylite.plugin.apis;

public interface CommonInfoApi {
    String getWebToken();

    boolean isUriTest();
}
