/*
 * Contract for a homepage task, identified by a key, run after a delay.
 */
package com.yy.lite.plugin.homepage.core.task

interface HomepageTask {

    fun getTaskKey(): String

    /**
     * delay执行
     */
    fun getTaskDelay(): Long

}
