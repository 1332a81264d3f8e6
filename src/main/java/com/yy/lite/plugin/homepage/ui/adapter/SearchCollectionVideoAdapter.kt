/*
 * Binds video collection items shown in a search result row and sizes each item to the screen.
 * bindData loads the snapshot thumbnail, shows a formatted watch count and the description as
 * title. Only at position 5 does it show the "more" view and report that exposure to
 * PageStatistics. onItemViewCreate inflates the item layout and sets the background image width so
 * about 3.3 items fit across the screen after a fixed offset.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.appbase.ui.widget.CommonViewHolder
import com.yy.base.utils.ScreenUtils
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.visibility.setVisible
import com.yy.lite.plugin.homepage.utils.NumberFormatter.formatCount

class SearchCollectionVideoAdapter(private val cid: Int, private val datas: List<VideoCollectionItemInfo>)
    : BaseCommonAdapter<VideoCollectionItemInfo>(datas) {

    /**
     * Converted once per adapter: 25dp in pixels, subtracted from screen width before dividing.
     */
    private val offsetPx = ScreenUtils.getInstance().dip2px(25)

    override fun bindData(holder: CommonViewHolder, itemInfo: VideoCollectionItemInfo, position: Int) {
        if (null != itemInfo) {
            (holder.getView(R.id.hp_collection_video_thumb) as ImageView?)?.let {
                CoreServices.instance.imageLoader().loadImage(it, itemInfo.snapshotUrl, R.drawable.default_portrait_140_140)
            }

            holder.setText(R.id.hp_collection_view_count, formatCount(itemInfo.watchCount, false))
            holder.setText(R.id.hp_collection_video_title, itemInfo.resDesc)
        }
        // Set for every position, visible only at index 5, the sixth item.
        holder.getView(R.id.hp_collection_more)?.let { it.setVisible(position == 5) }

        if (position == 5) {
            // Reports on every bind of position 5, so binding it again reports again.
            PageStatistics.reportSearchCollectionMoreShow(cid.toString())
        }
    }

    override fun onItemViewCreate(parent: ViewGroup?): View {
        val inflater = LayoutInflater.from(parent?.context)
        val view = inflater.inflate(R.layout.hp_item_search_collection_video, parent, false)

        val layoutParams = view.findViewById<ImageView>(R.id.hp_search_collection_video_bg).layoutParams
        (layoutParams as? ConstraintLayout.LayoutParams)?.apply {
            ScreenUtils.getInstance().run {
                // Example: widthPixels 1080 and offsetPx 75 give (1080 - 75) / 3.3 = 304.5,
                // truncated to 304.
                width = ((widthPixels - offsetPx) / 3.3f).toInt()
            }

            // Assigning the params back makes the view pick up the new width.
            view.findViewById<ImageView>(R.id.hp_search_collection_video_bg).layoutParams = this
        }
        return view
    }
}
