/*
 * Log message supplier that reads fragmentType.element when invoked, so it shows the latest value.
 */
package com.yy.lite.plugin.homepage

import kotlin.jvm.internal.Ref

class FragmentTypeLog(val fragmentType: Ref.ObjectRef<Int>) : () ->String {
    override fun invoke(): String {
        return "updateSelected fragmentType---> ${fragmentType.element}"
    }
}
