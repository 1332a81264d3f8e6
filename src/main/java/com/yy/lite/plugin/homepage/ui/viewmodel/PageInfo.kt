/*
 * Carries paging state as a mutable number plus a last-page flag.
 */
package com.yy.lite.plugin.homepage.ui.viewmodel

import com.yy.base.utils.DontProguardClass

@DontProguardClass
data class PageInfo(var pageNo: Int, var isLastPage: Boolean)
