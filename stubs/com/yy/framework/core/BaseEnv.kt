// Stand-in for the host app's environment handle com.yy.framework.core.BaseEnv (opaque to the plug-in).
package com.yy.framework.core

/** Handed to every view model and presenter; the plug-in reads nothing from it. */
open class BaseEnv
