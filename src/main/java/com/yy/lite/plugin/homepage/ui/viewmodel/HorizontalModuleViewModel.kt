/*
 * Keeps the ordered list of homepage modules behind HorizontalModuleHolder. Every method edits the
 * one moduleList that getModules hands out, so callers see changes without copying. Bulk updates
 * and -1 appends stamp each module's position with its list index. Indexed inserts, replaces and
 * removals check bounds and return false instead of throwing.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.framework.core.ui.mvvm.YYViewModel
import com.yy.yylite.baseapi.data.HomePageBaseModuleData

class HorizontalModuleViewModel(baseEnv: BaseEnv) : YYViewModel(baseEnv), HorizontalModuleHolder {
    private val moduleList =
        ArrayList<HomePageBaseModuleData>()

    /**
     * Returns the live list itself, not a copy, so edits made through it skip the position
     * numbering.
     */
    override fun getModules(): ArrayList<HomePageBaseModuleData> {
        return moduleList
    }

    override fun updateModules(data: List<HomePageBaseModuleData>?, isClear: Boolean): Boolean {
        if (isClear) {
            getModules().clear()
        }
        // Appended modules are numbered on from the current end. With 3 modules kept, two new ones
        // get positions 3 and 4; after a clear they start at 0.
        var position = getModules().size - 1
        // A null list adds nothing, so updateModules(null, true) just empties the modules. The
        // result is always true.
        data?.forEach {
            position++
            it.position = position
            getModules().add(it)
        }
        return true
    }

    override fun addModule(data: HomePageBaseModuleData, position: Int): Boolean {
        when (position) {
            -1 -> {
                // Only this append path sets position; inserting at an index leaves data.position
                // unchanged.
                data.position = getModules().size
                return getModules().add(data)
            }
            else -> {
                val currentSize = getModules().size
                // A position equal to the size is accepted and adds at the end.
                if (position < 0 || currentSize < position) {
                    return false
                }
                getModules().add(position, data)
            }
        }
        return true
    }

    override fun replaceModule(data: HomePageBaseModuleData, position: Int): Boolean {
        val currentSize = getModules().size
        // Unlike addModule, position must name an existing slot: with 3 modules, 0–2 pass and 3
        // returns false.
        if (position < 0 || currentSize <= position) {
            return false
        }
        getModules()[position] = data
        return true
    }

    override fun removeModuleAt(position: Int): Boolean {
        val currentSize = getModules().size
        if (position < 0 || currentSize <= position) {
            return false
        }
        // Later modules shift down one index, but their position fields keep their old numbers.
        getModules().removeAt(position)
        return true
    }
}
