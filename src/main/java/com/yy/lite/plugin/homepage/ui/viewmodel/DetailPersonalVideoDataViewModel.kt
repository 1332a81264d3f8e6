/*
 * Supplies the personal video list with SmallVideoAnchorWork items passed through unchanged for
 * both initial and requested data, and takes the anchor uid from the first held item.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

class DetailPersonalVideoDataViewModel(baseEnv: BaseEnv) :
    BasePersonalVideoDataViewModel<SmallVideoAnchorWork, SmallVideoAnchorWork>(baseEnv) {

    /**
     * Returns 0 when no items are held yet.
     */
    override fun getAnchorUid(): Long {
            var anchorUid: Long = 0
            val first = if (getItems().isEmpty()) null else getItems().first()
            if (first != null) {
                anchorUid = first.uid
            }
            return anchorUid
        }

    override fun SmallVideoAnchorWork.mapInitDataToListItem(): SmallVideoAnchorWork {
        return this
    }

    override fun SmallVideoAnchorWork.mapRequestDataToListItem(): SmallVideoAnchorWork {
        return this
    }
}
