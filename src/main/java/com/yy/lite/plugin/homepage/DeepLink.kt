package com.yy.lite.plugin.homepage

/**
 * Each code comes from nextId(), called once per constant in declaration order, so reordering
 * constants can change their codes.
 */
enum class DeepLink(val path: String, val code: Int = nextId()) {

    /**
     * 首页底部tab下标跳转
     */
    GotoPosition("GotoPosition"),
    /**
     * 跳转到前50热门频道
     */
    JumpTop50LiveChannel("jumpTop50LiveChannel"),

    /**
     * 跳转到短视频
     */
    JumpToVideo("jumpToVideo"),

    /**
     * 根据tabId跳转
     */
    GotoTabId("GotoTabId"),

    /**
     * 跳转到赚钱界面
     */
    JumpToMoneyMode("jumpToMoneyMode")
    ;
}
