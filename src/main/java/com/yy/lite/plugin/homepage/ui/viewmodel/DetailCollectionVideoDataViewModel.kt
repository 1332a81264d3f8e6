package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.framework.core.BaseEnv
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork

class DetailCollectionVideoDataViewModel(baseEnv: BaseEnv) :
    BaseCollectionVideoDataViewModel(baseEnv) {

    override fun SmallVideoAnchorWork.mapInitDataToListItem(): SmallVideoAnchorWork {
        return this
    }

    override fun SmallVideoAnchorWork.mapRequestDataToListItem(): SmallVideoAnchorWork {
        return this
    }

    override fun setItems(items: List<SmallVideoAnchorWork>) {
        super.setItems(items)
        for (item in items) {
            // Each resId passed in here is also recorded in loadedResIds.
            loadedResIds.add(item.resId)
        }
    }

    /**
     * The request id is the last item's resId as a Long. An empty list, a null resId or one that
     * does not parse all give 0.
     */
    override fun getRequestId(): Long {
        var requestId: Long = 0
        val last = if (items.isEmpty()) null else items.lastOrNull()
        if (last != null) {
            val id = last.resId
            requestId = id?.toLongOrNull() ?: requestId
        }
        return requestId
    }
}
