/*
 * Lets a parent view take a touch gesture away from its children and turn a tap into a policy
 * permission request. On ACTION_DOWN the event goes to the children, its position is stored, and
 * the same event is sent again as ACTION_CANCEL. Every later event in that gesture is consumed
 * without being dispatched, and ACTION_UP is checked against the stored position. The permission
 * service is looked up once, when the helper is constructed.
 */
package com.yy.lite.plugin.homepage.utils

import android.content.Context
import android.view.MotionEvent
import android.view.ViewConfiguration
import com.yy.appbase.service.IBasePermissionService
import com.yy.base.logger.KLog
import com.yy.lite.plugin.homepage.HomePagePluginServiceManager
import kotlin.math.abs

class TouchInterceptParentHelper {

    companion object


    private var downX = 0f
    private var downY = 0f

    private val permissionService =
        HomePagePluginServiceManager.instance.routerService
            .getService("/app/PermissionService") as IBasePermissionService?

    private var dispatchToChildren = false

    fun dispatchTouchEvent(
        context: Context,
        event: MotionEvent?,
        superDispatchTouchEvent: (MotionEvent?) -> Boolean
    ): Boolean {
        val dispatchTouchEvent: Boolean
        if (event?.action == MotionEvent.ACTION_DOWN) {
            dispatchToChildren = false
            dispatchTouchEvent = superDispatchTouchEvent(event)
            KLog.i("TouchInterceptParentHelper") {
                "[TouchInterceptParentHelper] get down event and no permission, dispatchThisSeriesTouchEventToChildren = $dispatchToChildren"
            }
            if (!dispatchToChildren) {
                // Remember the down position and cancel the gesture for the children.
                downX = event.x
                downY = event.y
                // This changes the caller's event object, so it leaves as ACTION_CANCEL.
                event.action = MotionEvent.ACTION_CANCEL
                superDispatchTouchEvent(event)
            }
        } else {
            if (dispatchToChildren) {
                dispatchTouchEvent = superDispatchTouchEvent(event)
            } else {
                // Returning true keeps the gesture with this view, so it still receives the
                // ACTION_UP.
                dispatchTouchEvent = true
                if (event?.action == MotionEvent.ACTION_UP) {
                    requestPermissionOnClick(event, context)
                }
            }
        }
        return dispatchTouchEvent
    }

    private fun requestPermissionOnClick(event: MotionEvent, context: Context) {
        val configuration = ViewConfiguration.get(context)
        val touchSlop = configuration.scaledTouchSlop
        // Counts as a tap only if both axes moved at most touchSlop. For example, with slop 8 and
        // a down at (100,100), an up at (105,103) requests permission and an up at (120,100) does
        // not.
        if (abs(downX - event.x) <= touchSlop
            && abs(downY - event.y) <= touchSlop
        ) {
            KLog.i("TouchInterceptParentHelper") {
                "[TouchInterceptParentHelper] checkNeedToShowSecretDialog request"
            }
            permissionService?.requestPolicyPermission()
        }
    }
}
