// Stand-in implementation of the host app's CommonInfoApi: holds the values the host sets.
package com.yy.yylite.plugin.apis

class SimpleCommonInfoApi(var token: String? = null, var uriTest: Boolean = false) : CommonInfoApi {
    override fun getWebToken(): String? = token

    override fun isUriTest(): Boolean = uriTest
}
