/*
 * Lists speedup tasks from AccelerateTask protos in a RecyclerView. Each row shows a name,
 * content, a progress count and a button. updateData replaces the whole list and redraws it, and
 * onCreateViewHolder and onBindViewHolder delegate to public helpers that inflate and bind each
 * row. The inDialog flag given at construction goes with every click report, so the same list can
 * be told apart when it is shown inside a dialog. Button and row taps both report and then open
 * the task's jumpUri, with no login check.
 */
package com.yy.lite.plugin.homepage.makemoney.ui.tab

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import com.yy.lite.plugin.homepage.R
import com.yy.lite.plugin.homepage.statics.HomepageTabReporter
import com.yy.lite.task.proto.TaskProto.AccelerateTask

/**
 * 推广
 */
class MakeMoneySpeedupAdapter(
    private val inDialog: Boolean
) : RecyclerView.Adapter<MakeMoneySpeedupAdapter.SpeedupViewHolder>(){

    private val items = mutableListOf<AccelerateTask>()

    fun updateData(list: List<AccelerateTask>){
        // Logs the whole incoming list at debug level before it replaces the current items.
        KLog.d("MakeMoney") { "[updateData] speedup list:$list" }
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    /**
     * Returns the task's type for a valid position and -1 for any position outside 0 until size.
     * For example, position 3 in a list of three gives -1.
     */
    fun getItemType(position: Int): Int {
        val size = items.size
        if (position in 0 until size) {
            return items[position].type
        }
        return -1
    }

    fun createSpeedupViewHolder(parent: ViewGroup, viewType: Int): SpeedupViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.hp_make_money_speedup_item, parent, false)
        return SpeedupViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return items.size
    }

    fun bindSpeedupViewHolder(holder: SpeedupViewHolder, position: Int) {
        holder.bindData(items[position])
    }

    override fun onBindViewHolder(holder: SpeedupViewHolder, position: Int) {
        bindSpeedupViewHolder(holder, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SpeedupViewHolder {
        return createSpeedupViewHolder(parent, viewType)
    }

    /**
     * Declared inner so the click handler can read the adapter's inDialog flag.
     */
    inner class SpeedupViewHolder(itemView: View): RecyclerView.ViewHolder(itemView){

        @SuppressLint("SetTextI18n")
        fun bindData(task: AccelerateTask) {
            val titleView = itemView.findViewById<TextView>(R.id.hp_speedup_item_title_tv)
            titleView.text = task.name
            val subView = itemView.findViewById<TextView>(R.id.hp_speedup_item_sub_title)
            subView.text = task.content
            val progressView = itemView.findViewById<TextView>(R.id.hp_speedup_item_progress_tv)
            // Full-width brackets around done over total plus the unit. For example, doneCount 2,
            // count 5 and unit "min" give "（2/5min）".
            progressView.text = "（${task.doneCount}/${task.count}${task.unit}）"

            // Reports the click with the task type and inDialog before routing. If the URI service
            // is null, the click is still reported but nothing opens.
            val onClick = {
                // 首页 banner
                HomepageTabReporter.instance.reportSpeedupClick(task.type, inDialog)
                HomePagePluginServiceManager.instance.routerService
                    .getYYUriService()?.handleUriString(task.jumpUri)
            }


            val goView = itemView.findViewById<TextView>(R.id.hp_speedup_item_go_tv)
            goView.text = task.btnText
            goView.setOnClickListener {
                onClick()
            }

            itemView.setOnClickListener{
                onClick()
            }
        }
    }
}
