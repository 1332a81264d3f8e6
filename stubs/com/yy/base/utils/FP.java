// Stand-in for the host app's emptiness helpers com.yy.base.utils.FP.
package com.yy.base.utils;

import java.util.Collection;

public class FP {
    public static boolean empty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean empty(Collection<?> c) {
        return c == null || c.isEmpty();
    }
}
