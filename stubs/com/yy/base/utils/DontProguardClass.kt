// Stand-in for the host app's keep-rule marker annotation com.yy.base.utils.DontProguardClass.
package com.yy.base.utils

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.BINARY)
annotation class DontProguardClass
