/*
 * Singleton that turns subscribe and unsubscribe results into LiveData updates. subscribe and
 * unsubscribe pass positive anchor ids to the router's subscribe service. Results later arrive as
 * SUBSCRIBE notifications, and notify turns the successful ones into SubscribeItem values on
 * stateLiveData. The object registers itself with NotificationCenter in its init block, so
 * listening begins when the object is first accessed.
 */
package com.yy.lite.plugin.homepage.core.service

import androidx.lifecycle.MutableLiveData
import com.yy.appbase.notify.NotificationIdDef
import com.yy.appbase.subscribe.event.SubscribeResultEventArgs
import com.yy.appbase.subscribe.event.UnSubscribeResultEventArgs
import com.yy.framework.core.Notification
import com.yy.framework.core.NotificationCenter
import com.yy.framework.core.NotificationListener
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager

object SubscribeStateManager : NotificationListener {

    /**
     * Holds only the latest result; it is handed out as mutable, so callers can write to it too.
     */
    private val stateLiveData = MutableLiveData<SubscribeItem>()

    fun getStateLiveData(): MutableLiveData<SubscribeItem> {
        return stateLiveData
    }


    init {
        // Results notified before the object is first initialised are not seen.
        NotificationCenter.getInstance().registerNotification(NotificationIdDef.SUBSCRIBE, this)
    }

    /**
     * 取消订阅指定主播
     * @param anchorId 主播id
     */
    fun unsubscribe(anchorId: Long) {
        // Ids of zero or below are dropped silently, and the call is also skipped when
        // subscribeService is null.
        if (anchorId > 0) {
            HomePagePluginServiceManager.routerService.subscribeService?.unSubscribe(anchorId)
        }
    }

    /**
     * 订阅指定主播
     * @param anchorId 主播id
     */
    fun subscribe(anchorId: Long) {
        if (anchorId > 0) {
            HomePagePluginServiceManager.routerService.subscribeService?.subscribe(anchorId)
        }
    }

    /**
     * 通知订阅或取消订阅的事件结果
     * @param anchorId 主播id
     * @param isSubscribe true 表示已订阅，false 表示已取消订阅
     */
    private fun postState(anchorId: Long, isSubscribe: Boolean) {
        // setValue must run on the main thread, so this depends on notify being delivered there.
        stateLiveData.value = SubscribeItem(anchorId, isSubscribe)
    }

    override fun notify(notification: Notification) {
        if (notification.id == NotificationIdDef.SUBSCRIBE) {
            val eventArgs = notification.data
            // Unsubscribe results carry uid and subscribe results carry anchorUid; both become
            // anchorId. Results whose isResult is false post nothing.
            if (eventArgs is UnSubscribeResultEventArgs) {
                if (eventArgs.isResult()) {
                    postState(eventArgs.uid, false)
                }
            } else if (eventArgs is SubscribeResultEventArgs) {
                if (eventArgs.isResult()) {
                    postState(eventArgs.anchorUid, true)
                }
            }
        }
    }

    class SubscribeItem(
        /** 主播id */
        val anchorId: Long,
        /** 是否已经订阅了该主播*/
        val isSubscribe: Boolean
    ) {
        override fun toString(): String {
            return "SubscribeItem(anchorId=$anchorId, isSubscribe=$isSubscribe)"
        }

        /**
         * Both fields must match: (100, true) equals another (100, true) but not (100, false).
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is SubscribeItem) return false

            return anchorId == other.anchorId && isSubscribe == other.isSubscribe
        }

        override fun hashCode(): Int {
            var result = anchorId.hashCode()
            // For anchorId 5, Long.hashCode gives 5, so the hash is 31 * 5 + 1 = 156 when
            // subscribed and 155 when not.
            result = 31 * result + (if (isSubscribe) 1 else 0)
            return result
        }
    }
}
