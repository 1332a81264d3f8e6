/*
 * Reports small video events to the core reporter under app id 55201, and every event that is sent
 * goes through sendRawVideoEvent, which attaches the login uid. Most events go through
 * sendVideoEvent, which builds shared key1 to key7 from a SmallVideoInfo. These are a fixed "2",
 * the code from toEnterType, video type, the source string from convertSourceInfo, resource id,
 * uid and a living flag. reportLike, reportVideoLeave and reportUnfollow build their full maps
 * themselves, and reportFollow passes key8 to key12 as extra entries. When the SmallVideoInfo is
 * null, those methods send nothing.
 */
package com.yy.lite.plugin.homepage.statics

import com.yy.lite.core.CoreServices
import com.yy.lite.plugin.homepage.HomepageAppUtils
import com.yy.lite.plugin.homepage.bean.SmallVideoInfo

import java.util.HashMap

/**
 * 小视频统计
 * appId=55201
 */
object HomepageVideoReporter {

    /** key1=2 */
    fun reportStartup() {
        // Startup carries only key1 and no video fields.
        val params = hashMapOf<String, String>().apply { put("key1", "2") }
        sendRawVideoEvent("0001", params)
    }

    fun reportVideoPreview(enterType: Int, pushId: String, smallVideoInfo: SmallVideoInfo) {
        sendVideoEvent("0015", enterType, pushId, smallVideoInfo)
    }

    fun reportShareClick(enterType: Int, pushId: String, smallVideoInfo: SmallVideoInfo) {
        sendVideoEvent("0016", enterType, pushId, smallVideoInfo)
    }

    fun reportCommentClick(enterType: Int, pushId: String, smallVideoInfo: SmallVideoInfo) {
        // no-op
    }

    fun reportAnchorClick(enterType: Int, pushId: String, smallVideoInfo: SmallVideoInfo) {
        sendVideoEvent("0006", enterType, pushId, smallVideoInfo)
    }

    fun reportLike(enterType: Int, pushId: String, info: SmallVideoInfo?) {
        // A null info returns before anything is sent.
        info ?: return
        val et = toEnterType(enterType)
        // The raw enterType is passed along with its code so that convertSourceInfo can tell 4
        // from 5, which share code "102".
        val from = info.convertSourceInfo(enterType, et, pushId)
        // Holds the same key1 to key7 as sendVideoEvent, plus dispatch id, strategy, strategy
        // score and server time in key8 to key11; any null string becomes empty.
        val params = hashMapOf(
            "key1" to "2",
            "key2" to et,
            "key3" to info.videoType.toString(),
            "key4" to from,
            "key5" to info.resid,
            "key6" to info.uid.toString(),
            "key7" to if (info.isLiving()) "1" else "0",
            "key8" to (info.dispatch_id ?: ""),
            "key9" to (info.strategy ?: ""),
            "key10" to (info.strategyScore ?: ""),
            "key11" to info.serverTime.toString()
        )
        sendRawVideoEvent("0035", params)
    }

    fun reportVideoLeave(enterType: Int, pushId: String, info: SmallVideoInfo?) {
        info ?: return
        val et = toEnterType(enterType)
        val from = info.convertSourceInfo(enterType, et, pushId)
        val params = hashMapOf(
            "key1" to "2",
            "key2" to et,
            "key3" to info.videoType.toString(),
            "key4" to from,
            "key5" to info.resid,
            "key6" to info.uid.toString(),
            "key7" to if (info.isLiving()) "1" else "0",
            "key8" to (info.dispatch_id ?: ""),
            "key9" to (info.strategy ?: ""),
            "key10" to (info.strategyScore ?: ""),
            "key11" to info.serverTime.toString()
        )
        // Only the process code 0036 differs from reportLike.
        sendRawVideoEvent("0036", params)
    }

    fun reportUnfollow(enterType: Int, pushId: String, info: SmallVideoInfo?) {
        info ?: return
        val et = toEnterType(enterType)
        val from = info.convertSourceInfo(enterType, et, pushId)
        // Unfollow uses a different key order from like and leave: uid is key2, the enter type is
        // key3, and forwardCount takes key8, which shifts the later fields by one.
        val params = hashMapOf(
            "key1" to "2",
            "key2" to info.uid.toString(),
            "key3" to et,
            "key4" to info.videoType.toString(),
            "key5" to from,
            "key6" to info.resid,
            "key7" to if (info.isLiving()) "1" else "0",
            "key8" to info.forwardCount.toString(),
            "key9" to (info.dispatch_id ?: ""),
            "key10" to (info.strategy ?: ""),
            "key11" to (info.strategyScore ?: ""),
            "key12" to info.serverTime.toString()
        )
        sendRawVideoEvent("0004", params)
    }

    /** key8～key12 附加在通用参数之后 */
    fun reportFollow(enterType: Int, pushId: String, info: SmallVideoInfo?) {
        info ?: return
        // These keys do not overlap key1 to key7, so the putAll in sendVideoEvent adds them
        // without replacing any shared field.
        val params = hashMapOf(
            "key8" to info.forwardCount.toString(),
            "key9" to (info.dispatch_id ?: ""),
            "key10" to (info.strategy ?: ""),
            "key11" to (info.strategyScore ?: ""),
            "key12" to info.serverTime.toString()
        )
        sendVideoEvent("0010", enterType, pushId, info, params)
    }

    private fun sendVideoEvent(
        appSeq: String,
        enterType: Int,
        lastPosition: String,
        info: SmallVideoInfo?,
        extra: HashMap<String, String>? = null
    ) {
        info ?: return
        val et = toEnterType(enterType)
        // lastPosition receives the callers' pushId, which convertSourceInfo uses only for code
        // "106".
        val from = info.convertSourceInfo(enterType, et, lastPosition)
        // The extra entries are merged last, so any key in extra that matched a shared key would
        // replace the shared value.
        val params = hashMapOf(
            "key1" to "2",
            "key2" to et,
            "key3" to info.videoType.toString(),
            "key4" to from,
            "key5" to info.resid,
            "key6" to info.uid.toString(),
            "key7" to if (info.isLiving()) "1" else "0"
        ).apply { extra?.let { putAll(it) } }
        sendRawVideoEvent(appSeq, params)
    }

    private fun sendRawVideoEvent(appSeq: String, params: HashMap<String, String>?) {
        CoreServices.instance.reporter().reportEvent(
            appId = "55201",
            process = appSeq,
            UID = HomepageAppUtils.getLoginUid(),
            extMap = HashMap<String, String>().apply { params?.let { putAll(it) } }
        )
    }

    /** 按入口类型生成来源信息 */
    fun SmallVideoInfo.convertSourceInfo(
        type: Int,
        enterType: String,
        pushId: String
    ): String {
        // For enter type 4 the code is "102" and the result is "1"; for 5 the code is also "102"
        // but the result is "2". Codes 101, 103 and 104 give position_subPosition, 105 puts the
        // token in front, 106 returns pushId, and 107 or any other code gives an empty string.
        return when (enterType) {
            "101", "103" -> "${position}_${subPosition}"
            "102" -> if (type == 4) "1" else "2"
            "104" -> "${position}_${subPosition}"
            "105" -> "${token}_${position}_${subPosition}"
            "106" -> pushId
            "107" -> ""
            else -> ""
        }
    }

    fun toEnterType(enterType: Int): String {
        // Maps the caller's entry number to a code: 7 and 9 both become "107", and any other
        // number, such as 0 or 10, becomes an empty string, which convertSourceInfo then turns
        // into an empty source.
        return when (enterType) {
            1 -> "103"
            2 -> "101"
            3 -> "104"
            4, 5 -> "102"
            6 -> "105"
            8 -> "106"
            7, 9 -> "107"
            else -> ""
        }
    }
}
