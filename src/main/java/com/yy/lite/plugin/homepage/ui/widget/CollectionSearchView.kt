/*
 * Shows a list of video collections in a vertical list that does not scroll on its own, inflated
 * from a layout resource into this ConstraintLayout; callers pass the data in through refreshData.
 */
package com.yy.lite.plugin.homepage.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.VideoCollectionInfo
import com.yy.lite.plugin.homepage.ui.adapter.SearchCollectionAdapter

class CollectionSearchView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.hp_layout_search_collection, this, true)
    }


    /**
     * Each call builds a new adapter and layout manager instead of updating the old ones; if the
     * list view is not found in the layout, nothing happens.
     */
    fun refreshData(datas: List<VideoCollectionInfo>) {
        val searchCollectionRv = findViewById<RecyclerView>(com.yy.lite.plugin.homepage.R.id.search_collection_rv)
        searchCollectionRv?.let {
            it.adapter = SearchCollectionAdapter(datas)
            it.layoutManager = object : LinearLayoutManager(it.context) {
                override fun canScrollVertically(): Boolean {
                    return false
                }
            }
        }

    }
}
