// Stand-in for the host app's process-wide runtime state, com.yy.base.env.RuntimeContext.
package com.yy.base.env;

import android.content.Context;

/** Set by the host when it starts; read by the plug-in. */
public class RuntimeContext {
    public static Context sApplicationContext;
    public static boolean sIsDebuggable;
    public static long sAppOncreateTime = System.currentTimeMillis();
}
