/*
 * Holds one snapshot of the earning state: total coins, withdrawable cash, coins earned and still
 * claimable today, whether the sign-in button is locked, a server timestamp, task and sign-in
 * configs, and a locked-click count. All values are set in the constructor and only read back
 * through getters, since no method here changes them. equals and hashCode both cover all eight
 * fields, so two instances match only when every value matches.
 */
package com.yy.lite.plugin.homepage.bean

public class MakeMoneyInfo constructor(allCoin:Int,allCash:Int,earnedCoinToday:Int,leftCoinToday:Int,btnLocked:Boolean,timeStamp:Long,taskConfig:List<TaskConfig>?,lockedTimes:Int){
    //累计获得金币
    private var allCoin:Int = allCoin
    //累计可提现零钱
    private var allCash:Int =  allCash
    //当日已获得金币
    private var earnedCoinToday:Int= earnedCoinToday
    //当日剩余可领取金币
    private var leftCoinToday:Int= leftCoinToday
    //签到按钮是否锁定
    private var btnLocked:Boolean= btnLocked
    //服务器时间戳
    private var timeStamp:Long= timeStamp
    //任务，签到相关配置
    private val taskConfig:List<TaskConfig>? = taskConfig
    //如果签到锁定时签到按钮点击的次数
    private val lockedTimes = lockedTimes;

    public fun getAllCoin():Int{
        return allCoin
    }
    public fun getAllCash():Int{
        return allCash
    }
    public fun getEarnedCoinToday():Int{
        return earnedCoinToday
    }
    public fun getLeftCoinToday():Int{
        return leftCoinToday
    }
    public fun getBtnLocked():Boolean{
        return btnLocked
    }
    public fun getTimeStamp():Long{
        return timeStamp
    }
    public fun getTaskConfig():List<TaskConfig>?{
        return taskConfig
    }

    //如果签到锁定时签到按钮点击的次数
    public fun getLockedTimes():Int{
        return lockedTimes
    }

    override fun equals(other: Any?): Boolean {
        if (this===other) return true
        // Kotlin classes are final by default, so this check admits only MakeMoneyInfo instances.
        if (other !is MakeMoneyInfo) return false

        if (allCoin!=other.allCoin) return false
        if (allCash!=other.allCash)  return false
        if (earnedCoinToday!=other.earnedCoinToday)  return false
        if (leftCoinToday!=other.leftCoinToday)  return false
        if (btnLocked!=other.btnLocked)  return false
        if (timeStamp!=other.timeStamp)  return false
        // List equality compares elements in order through their own equals, and two null lists
        // count as equal.
        if (taskConfig!=other.taskConfig) return false
        if (lockedTimes!=other.lockedTimes)  return false
        return true
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field, so the field order shapes the hash,
        // and Int overflow simply wraps.
        var result = allCoin
        result = 31*result+allCash
        result  = 31*result+earnedCoinToday
        result = 31*result + leftCoinToday
        // Booleans have no Int value, so true maps to 1 and false to 0.
        result = 31*result + (if (btnLocked) 1 else 0)
        // Long.hashCode folds the 64-bit timestamp into an Int.
        result = 31*result + timeStamp.hashCode()
        // Kotlin's nullable hashCode extension returns 0 for a null list, so this never throws.
        result = 31*result + taskConfig.hashCode()
        result = 31*result + lockedTimes
        return result;
    }


    override fun toString(): String {
        return "MakeMoneyInfo(allCoin=$allCoin, allCash=$allCash, earnedCoinToday=$earnedCoinToday, leftCoinToday=$leftCoinToday, btnLocked=$btnLocked, timeStamp=$timeStamp, taskConfig=$taskConfig, lockedTimes=$lockedTimes)"
    }


}
