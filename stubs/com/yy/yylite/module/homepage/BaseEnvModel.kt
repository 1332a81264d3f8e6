// Stand-in for the host app's com.yy.yylite.module.homepage.BaseEnvModel (holder of the host's BaseEnv).
package com.yy.yylite.module.homepage

import com.yy.framework.core.BaseEnv

object BaseEnvModel {
    private lateinit var env: BaseEnv

    /** The host sets the environment it hands to presenters. */
    @JvmStatic
    fun setBaseEnv(env: BaseEnv) {
        this.env = env
    }

    @JvmStatic
    fun getBaseEnv(): BaseEnv = env
}
