// Stand-in for the host app's com.yy.yylite.annotation.LaunchMode (launch mode of a navigated fragment).
package com.yy.yylite.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.CLASS)
annotation class LaunchMode(val mode: Int)
