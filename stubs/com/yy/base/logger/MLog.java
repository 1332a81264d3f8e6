// Stand-in for the host app's Java logger com.yy.base.logger.MLog (prints to System.out).
package com.yy.base.logger;

public class MLog {
    public static void info(String tag, String format, Object... args) {
        System.out.println("I/" + tag + ": " + (args == null || args.length == 0 ? format : String.format(format, args)));
    }

    public static void error(String tag, Throwable t) {
        System.out.println("E/" + tag + ": " + t);
    }
}
