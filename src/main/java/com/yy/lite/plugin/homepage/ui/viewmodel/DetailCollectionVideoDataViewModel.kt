/*
 * Passes SmallVideoAnchorWork items through to the collection base unchanged, records each item's
 * resId in resIds whenever items are set, and derives the next request id from the last held
 * item's resId.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

class DetailCollectionVideoDataViewModel(baseEnv: BaseEnv) :
    BaseCollectionVideoDataViewModel<SmallVideoAnchorWork, SmallVideoAnchorWork>(baseEnv) {

    override fun createItem(initItem: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return initItem
    }

    override fun createItemFromResponse(initItem: SmallVideoAnchorWork): SmallVideoAnchorWork {
        return initItem
    }

    /**
     * The base class receives the items first, then each resId is appended to resIds; nothing is
     * removed from resIds here.
     */
    override fun setItems(items: List<SmallVideoAnchorWork>) {
        super.setItems(items)
        for (item in items) {
            resIds.add(item.resId)
        }
    }

    override fun getRequestId(): Long {
        var requestId: Long = 0
        val last = if (getItems().isEmpty()) null else getItems().lastOrNull()
        if (last != null) {
            val id = last.resId
            // A null or non-numeric resId leaves the id at 0, as does an empty list; for example,
            // "12345" gives 12345, while "abc" gives 0.
            requestId = id?.toLongOrNull() ?: requestId
        }
        return requestId
    }
}
