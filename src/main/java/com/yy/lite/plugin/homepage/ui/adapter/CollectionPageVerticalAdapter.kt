/*
 * Binds the same collection items as the horizontal adapter, but into a vertical row layout that
 * also shows likes. For each position, bindData loads the snapshot with a placeholder and sets
 * labelled play and like counts and the description. It then toggles the have-seen badge and the
 * pinned marker.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.appbase.ui.widget.CommonViewHolder
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.plugin.homepage.ui.visibility.setVisible
import com.yy.lite.plugin.homepage.utils.NumberFormatter

class CollectionPageVerticalAdapter(data: List<VideoCollectionItemInfo>, private val haveSeenVideoId: Long?) : BaseCommonAdapter<VideoCollectionItemInfo>(data) {

    override fun bindData(holder: CommonViewHolder, itemInfo: VideoCollectionItemInfo, position: Int) {
        holder.getView<YYImageView>(R.id.hp_search_collection_bg)?.let {
            CoreServices.instance.imageLoader().loadImage(it, itemInfo.snapshotUrl, R.drawable.default_portrait_140_140)
        }
        // Both counts are formatted by NumberFormatter with false as its second argument and are
        // then prefixed with their fixed labels.
        holder.setText(R.id.hp_collection_view_count, "播放：" + NumberFormatter.formatCount(itemInfo.watchCount, false))
        holder.setText(R.id.hp_collection_video_likes, "点赞：" + NumberFormatter.formatCount(itemInfo.likeCount, false))
        holder.setText(R.id.hp_collection_desc, itemInfo.resDesc)
        // Shown only for the item matching haveSeenVideoId; when that id is null every row hides
        // it, and GONE frees its space.
        holder.getView<View>(R.id.hp_collection_have_seen)?.setVisible(haveSeenVideoId != null && itemInfo.resId == haveSeenVideoId)
        holder.getView<View>(R.id.hp_collection_top_iv)?.setVisible(itemInfo.collectionTop > 0)
    }

    override fun onItemViewCreate(parent: ViewGroup?): View {
        return LayoutInflater.from(parent?.context).inflate(R.layout.hp_layout_video_collection_vertical_item, parent, false)
    }
}
