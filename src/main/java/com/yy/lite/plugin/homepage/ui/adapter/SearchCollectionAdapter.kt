/*
 * A list adapter for search results about video collections, where each row shows a collection's
 * cover, play and video counts, and its name prefixed with "#". Under that it binds a horizontal
 * nested list of at most six videos. Tapping the header opens the collection page. Tapping a video
 * opens the video detail page with the shown videos, except position 5, which opens the collection
 * page instead. Both paths report a statistics event.
 */
package com.yy.lite.plugin.homepage.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.appbase.ui.widget.BaseCommonAdapter
import com.yy.appbase.ui.widget.BaseRecyclerViewAdapter
import com.yy.appbase.ui.widget.CommonViewHolder
import com.yy.base.memoryrecycle.views.YYImageView
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomeVideoDetailPage
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.SmallVideoAnchorWork
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.bean.VideoCollectionItemInfo
import com.yy.lite.plugin.homepage.statics.PageStatistics
import com.yy.lite.plugin.homepage.ui.fragment.VideoCollectionFragment
import com.yy.lite.plugin.homepage.utils.NumberFormatter
import com.yy.yylite.baseapi.util.hideKeyboard

/**
 * 视频专辑Adapter
 */
class SearchCollectionAdapter(datas: List<VideoCollectionInfo>) :
    BaseCommonAdapter<VideoCollectionInfo>(datas) {

    /**
     * The same list given to the base adapter. The header click reads from it by the position
     * captured at bind time.
     */
    val dataList = datas

    /**
     * 头部数据
     */
    override fun bindData(holder: CommonViewHolder, itemInfo: VideoCollectionInfo, position: Int) {
        val headerView = holder.getView(R.id.hp_search_collection_header)
        itemInfo?.let {
            val iconView: YYImageView? =
                holder.getView(R.id.hp_search_collection_header_img) as YYImageView?
            iconView?.apply {
                CoreServices.instance.imageLoader().loadImage(this, itemInfo.cover, R.drawable.default_portrait_140_140)
            }
            //播放量
            bindCounts(holder, itemInfo)
            //专辑名
            holder.setText(R.id.hp_search_collection_header_play_name, "#" + itemInfo.name)

            bindVideoList(itemInfo, holder, position)
        }

        // Set even when the item block is skipped, so the header stays clickable.
        headerView?.setOnClickListener {
            openCollectionPage(dataList[position])
            PageStatistics.reportSessionEnd()
        }
    }

    private fun bindCounts(holder: CommonViewHolder, itemInfo: VideoCollectionInfo) {
        // Counts are widened to Long and formatted without the second option, then prefixed with
        // their labels.
        holder.setText(
            R.id.hp_search_collection_header_play_count,
            "播放：" + NumberFormatter.formatPlayCount(itemInfo.playCount.toLong(), false)
        )
        //视频数
        holder.setText(
            R.id.hp_search_collection_header_play_video_count, "视频：" + NumberFormatter.formatPlayCount(
                itemInfo.videoCount.toLong(), false
            )
        )
    }

    /**
     * 专辑下视频数据
     */
    private fun bindVideoList(
        itemInfo: VideoCollectionInfo,
        holder: CommonViewHolder,
        position: Int
    ) {
        // A null or empty video list binds no nested list.
        if (itemInfo.videoList.isNullOrEmpty()) {
            return
        }

        val listView = holder.getView(R.id.hp_search_collection_video_rv) as RecyclerView?
        listView?.let {
            // The layout manager is replaced on every bind. The decoration is added only when none
            // exists, so a recycled row never stacks duplicates.
            listView.layoutManager = LinearLayoutManager(listView.context, LinearLayoutManager.HORIZONTAL, false)
            if (listView.itemDecorationCount == 0) {
                listView.addItemDecoration(SearchCollectionItemDecoration())
            }
            val list = itemInfo.videoList!!
            // Capped at six. For a list of 10, items 0 to 5 are shown.
            val items = if (list.size > 6) list.subList(0, 6) else list
            val adapter = SearchCollectionVideoAdapter(itemInfo.id, items)
            // The listener gets the capped list, so tap positions match the shown items.
            adapter.setOnItemClickListener(VideoItemClickListener(items, this, itemInfo))
            listView.adapter = adapter
        }
    }

    class VideoItemClickListener(private val list: List<VideoCollectionItemInfo>, private val searchAdapter: SearchCollectionAdapter, private val info: VideoCollectionInfo): BaseRecyclerViewAdapter.OnItemClickListener {
        override fun onItemClick(
            adapter: BaseRecyclerViewAdapter<*>,
            view: View,
            pos: Int,
            id: Long
        ) {
            hideKeyboard(view)
            /**点击视频直接调用视频详情页*/
            if (pos == 5) {
                searchAdapter.openCollectionPage(info)
                PageStatistics.reportSearchCollectionMoreTap(info.id.toString())
            } else {
                searchAdapter.startVideoDetail(info, list, pos)
                PageStatistics.reportSearchCollectionVideoTap(info.id.toString())
            }
        }
    }

    private fun startVideoDetail(
        info: VideoCollectionInfo,
        list: List<VideoCollectionItemInfo>,
        pos: Int
    ) {
        val params = HashMap<String, String>()
        params["collectionId"] = info.id.toString()
        // offset is the number of shown videos, and hasMore is "1" when the collection holds more.
        // For videoCount 20 with 6 shown, this gives offset "6" and hasMore "1".
        params["offset"] = list.size.toString()
        params["defaultResId"] = list[pos].resId.toString()
        params["hasMore"] = if (info.videoCount > list.size) "1" else "0"
        // Only each item's anchor work is passed, in shown order, so pos also indexes this list.
        val videoInfos = ArrayList<SmallVideoAnchorWork>(list.map {
            it.smallVideoAnchorWork
        })
        HomeVideoDetailPage.launch("10", videoInfos, params)
    }

    private fun openCollectionPage(info: VideoCollectionInfo) {
        VideoCollectionFragment.jumpToCollection(
            info.id,
            collectionInfo = info
        )
    }

    override fun onItemViewCreate(parent: ViewGroup?): View {
        // Inflated with attachToRoot false, so the list attaches the row itself.
        return LayoutInflater.from(parent?.context).inflate(
            R.layout.hp_item_search_collection,
            parent, false
        )
    }
}
