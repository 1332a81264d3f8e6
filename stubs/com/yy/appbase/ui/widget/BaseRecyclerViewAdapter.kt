// Stand-in for the host app's list adapters in com.yy.appbase.ui.widget (BaseRecyclerViewAdapter, BaseCommonAdapter, CommonViewHolder).
package com.yy.appbase.ui.widget

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

abstract class BaseRecyclerViewAdapter<T> : RecyclerView.Adapter<CommonViewHolder>() {
    protected var itemClickListener: OnItemClickListener? = null

    fun setOnItemClickListener(l: OnItemClickListener) {
        itemClickListener = l
    }

    interface OnItemClickListener {
        fun onItemClick(adapter: BaseRecyclerViewAdapter<*>, view: View, position: Int, id: Long)
    }
}

/** Shows [data]: each item view comes from [onItemViewCreate], is filled by [bindData] and reports clicks. */
abstract class BaseCommonAdapter<T>(val data: List<T>) : BaseRecyclerViewAdapter<T>() {
    abstract fun bindData(holder: CommonViewHolder, itemInfo: T, position: Int)

    abstract fun onItemViewCreate(parent: ViewGroup?): View

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CommonViewHolder = CommonViewHolder(onItemViewCreate(parent))

    override fun onBindViewHolder(holder: CommonViewHolder, position: Int) {
        bindData(holder, data[position], position)
        holder.itemView.setOnClickListener { v ->
            itemClickListener?.onItemClick(this, v, position, getItemId(position))
        }
    }

    override fun getItemCount(): Int = data.size
}

open class CommonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    private val views = HashMap<Int, View?>()

    fun getView(id: Int): View? = views.getOrPut(id) { itemView.findViewById(id) }

    @Suppress("UNCHECKED_CAST")
    @JvmName("getTypedView")
    fun <T : View> getView(id: Int): T? = getView(id) as T?

    fun setText(id: Int, text: CharSequence?) {
        (getView(id) as? TextView)?.text = text
    }
}
