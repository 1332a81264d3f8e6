/*
 * Fills horizontal collection rows from a list of video items. BaseCommonAdapter inflates each row
 * through onItemViewCreate and fills it in bindData, which loads the snapshot with a default
 * portrait placeholder and shows the formatted watch count and description. It also toggles a
 * have-seen badge and a pinned marker.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.appbase.ui.widget.CommonViewHolder
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.plugin.homepage.ui.visibility.setVisible
import com.yy.lite.plugin.homepage.utils.NumberFormatter

class CollectionPageHorizontalAdapter(data: List<VideoCollectionItemInfo>, private val haveSeenVideoId: Long?) : BaseCommonAdapter<VideoCollectionItemInfo>(data) {

    override fun bindData(holder: CommonViewHolder, itemInfo: VideoCollectionItemInfo, position: Int) {
        holder.getView<ImageView>(R.id.hp_search_collection_bg)?.let {
            CoreServices.instance.imageLoader().loadImage(it, itemInfo.snapshotUrl, R.drawable.default_portrait_140_140)
        }
        holder.setText(R.id.hp_collection_view_count, NumberFormatter.formatCount(itemInfo.watchCount, false))
        holder.setText(R.id.hp_collection_desc, itemInfo.resDesc)
        // The badge shows only on the row whose resId equals haveSeenVideoId; a null id hides it
        // on every row.
        holder.getView<View>(R.id.hp_collection_have_seen)?.setVisible(haveSeenVideoId != null && itemInfo.resId == haveSeenVideoId)
        // The pinned marker shows when collectionTop is positive.
        holder.getView<View>(R.id.hp_collection_top_iv)?.setVisible(itemInfo.collectionTop > 0)
    }

    override fun onItemViewCreate(parent: ViewGroup?): View {
        // attachToRoot is false, so the parent's layout params apply but the list itself adds the
        // view.
        return LayoutInflater.from(parent?.context).inflate(R.layout.hp_layout_video_collection_horizontal_item, parent, false)
    }
}
