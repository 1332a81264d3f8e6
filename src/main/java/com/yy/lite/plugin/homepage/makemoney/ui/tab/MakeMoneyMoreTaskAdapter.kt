/*
 * Shows a list of task entries in a RecyclerView. Each row has a title, an image and an optional
 * go button. updateData swaps in a whole new list and redraws every row. RecyclerView builds rows
 * through onCreateViewHolder and fills them through onBindViewHolder, which hand off to the public
 * create and bind helpers. Tapping the button or the row reports the click with its position, then
 * opens the task's url or asks a logged-out user to log in.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.image.RoundImageView
import com.yy.base.logger.KLog
import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.bean.TaskConfig
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter

/**
 * 任务adapter
 */
class MakeMoneyMoreTaskAdapter(
    private val mContext: Context
) : RecyclerView.Adapter<MakeMoneyMoreTaskAdapter.TaskViewHolder>(){

    /**
     * Owned by the adapter: updateData copies the caller's items into it, so later changes to the
     * caller's list do not show until updateData is called again.
     */
    private val mDataList by lazy { mutableListOf<TaskConfig>() }

    fun updateData(datas: List<TaskConfig>){
        mDataList.clear()
        mDataList.addAll(datas)
        // Redraws all rows, since any part of the list may have changed.
        notifyDataSetChanged()
    }

    fun createTaskViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(
            R.layout.hp_make_money_more_task_item, parent, false)
        return TaskViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return mDataList.size
    }

    fun bindTaskViewHolder(holder: TaskViewHolder, position: Int) {
        // The position is also passed on as the row index that the click report sends.
        holder.bindData(mDataList[position], position)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        bindTaskViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        return createTaskViewHolder(parent, viewType)
    }

    class TaskViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        fun bindData(task: TaskConfig, index: Int) {
            val titleView = itemView.findViewById<TextView>(R.id.hp_more_task_item_title_tv)
            titleView.text = task.title
            val view = itemView.findViewById<RoundImageView>(R.id.hp_more_task_item_iv)
            CoreServices.instance.imageLoader().loadImage(view, task.img, 0)

            // Shared by the button and the row so both follow the same login gate. A logged-out
            // user gets the login dialog and the url is not opened.
            val onClick: () -> Unit = {
                //任务点击
                if (!HomepageAppUtils.isLoggedIn()) {
                    HomepageAppUtils.openLoginDialog()
                } else {
                    HomePagePluginServiceManager.instance.routerService
                        .getYYUriService()?.handleUriString(task.url)
                }
            }

            val goView = itemView.findViewById<TextView>(R.id.hp_more_task_item_go_tv)
            // The button is optional in the layout. Without it, only the row click is wired, and
            // the report's second argument is always false.
            goView?.let {
                it.text = task.btnDesc
                it.setOnClickListener {
                    KLog.i("MakeMoney") { "[bindData] onClick btn go url:${task.url}" }
                    HomepageTabReporter.instance.reportMoreTaskClick(index, true)
                    onClick()
                }
            }

            itemView.setOnClickListener{
                KLog.i("MakeMoney") { "[bindData] onClick go url:${task.url}" }
                HomepageTabReporter.instance.reportMoreTaskClick(index, false)
                onClick()
            }
        }
    }
}
