/*
 * Builds a vertical header for a video collection page: it inflates a fixed layout, fills in
 * cover, title and play and video counts from a VideoCollectionInfo, and drives three sort tabs. A
 * tab click stores the new type in selectedType, restyles all three tabs, then notifies the
 * CollectionListener, so the listener already sees the new value through getCurrentSelectedType.
 * All child lookups go through findViewByIdCached, which keeps found views in a per-instance map.
 * No click handlers exist until setOnClickListener runs.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.yy.base.image.RoundImageView
import com.yy.base.memoryrecycle.views.YYLinearLayout
import com.yy.base.memoryrecycle.views.YYTextView
import com.yy.base.utils.ScreenUtils
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo

/**
 * 专辑页的header：封面、标题、播放数和视频数，以及排序的TAB（1 最热，2 最新，3 综合）
 */
class HpCollectionHeaderView : YYLinearLayout {
    private var listener: CollectionListener? = null
    /**
     * Starts at 3 without restyling any tab, so the tabs first look however the inflated layout
     * draws them until a click or setCurrentSelectedBtn.
     */
    private var selectedType = 3 //  tabType 刷新的排次

    constructor(context: Context) : this(context, null) {}
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0) {}
    /**
     * The shorter constructors both end here, so every instance is vertical and has the header
     * layout attached as its children.
     */
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.hp_video_collection_page_header, this, true)
    }

    fun getCurrentSelectedType(): Int {
        return selectedType
    }

    /**
     * Each handler reads this.listener when clicked, not when attached, so a later call with null
     * silences callbacks while tab restyling still happens.
     */
    fun setOnClickListener(listener: CollectionListener?) {
        this.listener = listener
        val collectionStatusClick = findViewByIdCached(R.id.collection_status_layout) as ConstraintLayout?
        collectionStatusClick?.setOnClickListener(View.OnClickListener {
            // The status layout hides itself before the listener is told, so the listener cannot
            // see it visible; bindCollection with null data shows it again.
            val collectionStatusLayout = findViewByIdCached(R.id.collection_status_layout) as ConstraintLayout?
            collectionStatusLayout?.setVisibility(View.GONE)
            this.listener?.onStatusLayoutClick()
        })
        val newest = findViewByIdCached(R.id.collection_newest) as YYTextView?
        newest?.setOnClickListener(View.OnClickListener {
            // The type is set before the listener runs, e.g. after tapping newest the listener's
            // getCurrentSelectedType returns 2.
            selectedType = 2
            refreshTabStyles(selectedType)
            this.listener?.onNewestClick()
        })
        val hottest = findViewByIdCached(R.id.collection_hottest) as YYTextView?
        hottest?.setOnClickListener(View.OnClickListener {
            selectedType = 1
            refreshTabStyles(selectedType)
            this.listener?.onHottestClick()
        })
        val overall = findViewByIdCached(R.id.collection_overall) as YYTextView?
        overall?.setOnClickListener(View.OnClickListener {
            selectedType = 3
            refreshTabStyles(selectedType)
            this.listener?.onOverallClick()
        })
    }

    /***
     * 更新排序的TAB
     */
    private  fun refreshTabStyles( type: Int) {
        // Only 1, 2 and 3 change styles; any other value is still stored in selectedType but
        // leaves every tab as it was. Example: type 2 selects newest and unselects hottest and
        // overall.
        selectedType = type
        when (selectedType) {
            1 -> {
                val newest = findViewByIdCached(R.id.collection_newest) as YYTextView?
                newest?.let { setTabUnselected(it) }
                val hottest = findViewByIdCached(R.id.collection_hottest) as YYTextView?
                hottest?.let { setTabSelected(it) }
                val overall = findViewByIdCached(R.id.collection_overall) as YYTextView?
                overall?.let { setTabUnselected(it) }
            }
            2 -> {
                val newest = findViewByIdCached(R.id.collection_newest) as YYTextView?
                newest?.let { setTabSelected(it) }
                val hottest = findViewByIdCached(R.id.collection_hottest) as YYTextView?
                hottest?.let { setTabUnselected(it) }
                val overall = findViewByIdCached(R.id.collection_overall) as YYTextView?
                overall?.let { setTabUnselected(it) }
            }
            3 -> {
                val newest = findViewByIdCached(R.id.collection_newest) as YYTextView?
                newest?.let { setTabUnselected(it) }
                val hottest = findViewByIdCached(R.id.collection_hottest) as YYTextView?
                hottest?.let { setTabUnselected(it) }
                val overall = findViewByIdCached(R.id.collection_overall) as YYTextView?
                overall?.let { setTabSelected(it) }
            }
        }
    }

    /**
     * Removing the compound drawables also removes the bottom indicator that setTabSelected adds.
     */
    @SuppressLint("ResourceAsColor")
    private  fun setTabUnselected( tabView: TextView) {
        tabView.setTextColor(tabView.resources.getColor(R.color.hp_collection_tab_unselected))
        tabView.setCompoundDrawables(null, null, null, null)
    }

    /**
     * setCompoundDrawables draws nothing sensible without bounds, which is why the drawable gets
     * the shared 16dp by 3dp size first; the indicator sits below the text, 3dp away.
     */
    @SuppressLint("ResourceAsColor")
    private  fun setTabSelected( tabView: TextView) {
        tabView.setTextColor(tabView.resources.getColor(R.color.hp_collection_tab_selected))
        val drawable = tabView.resources.getDrawable(R.drawable.hp_collection_page_tab_selected)
        drawable.setBounds(0, 0, tabIndicatorWidth, tabIndicatorHeight)
        tabView.setCompoundDrawablePadding(tabIndicatorPadding)
        tabView.setCompoundDrawables(null, null, null, drawable)
    }

    /**
     * Restyles without calling the listener, so it suits syncing the tabs to a sort order chosen
     * elsewhere.
     */
    fun setCurrentSelectedBtn( typeId: Int) {
        refreshTabStyles(typeId)
    }

    fun bindCollection( data: VideoCollectionInfo?) {
        // On null data only the status layout is shown; cover, title and counts keep whatever an
        // earlier bind wrote.
        if (data == null) {
            val statusLayout = findViewByIdCached(R.id.collection_status_layout) as ConstraintLayout?
            statusLayout?.setVisibility(View.VISIBLE)
            return
        }
        CoreServices.instance.imageLoader().loadImage(findViewByIdCached(R.id.collection_page_cover) as RoundImageView?, data.cover, R.drawable.hp_collection_cover_default)
        val name = findViewByIdCached(R.id.hp_collection_title) as YYTextView?
        name?.setText("#" + data.name)
        // Counts up to 10000 print as plain numbers; above that they are divided by 10000 to one
        // decimal, e.g. 12345 becomes 1.2 followed by w.
        if (data.playCount <= 10000) {
            val playStat = findViewByIdCached(R.id.collection_view_total) as TextView?
            playStat?.setText("播放：" + data.playCount)
        } else {
            val playStat = findViewByIdCached(R.id.collection_view_total) as TextView?
            playStat?.setText(String.format("播放：%.1fw", (data.playCount.toFloat() / 10000)))
        }
        val videoCount = data.videoCount
        if (videoCount <= 10000) {
            val videoCountView = findViewByIdCached(R.id.hp_collection_video_views) as TextView?
            videoCountView?.setText("视频：$videoCount")
        } else {
            val videoCountView = findViewByIdCached(R.id.hp_collection_video_views) as TextView?
            videoCountView?.setText(String.format("视频：%.1fw", (videoCount.toFloat() / 10000)))
        }
    }


    /**
     * These sizes are computed once, when the class is first used, and shared by every instance.
     */
    companion object {
        private var tabIndicatorWidth = 0
        private var tabIndicatorHeight = 0
        private var tabIndicatorPadding = 0

        init {
            tabIndicatorWidth = ScreenUtils.getInstance().dip2px(16)
            tabIndicatorHeight = ScreenUtils.getInstance().dip2px(3)
            tabIndicatorPadding = ScreenUtils.getInstance().dip2px(3)
        }
    }

    /**
     * Created lazily on the first lookup and owned by this view alone.
     */
    private var viewCache: HashMap<Int, View?>? = null

    fun findViewByIdCached( id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache!!.get(id)
        // A null result is stored but still reads back as null, so a missing id is searched again
        // on each call, while a found view is reused without another search.
        if (view == null) {
            view = findViewById(id)
            viewCache!!.put(id, view)
        }
        return view
    }

}
