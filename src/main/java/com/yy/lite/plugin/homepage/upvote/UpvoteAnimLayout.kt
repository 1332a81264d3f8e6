/*
 * An empty RelativeLayout subclass, built with a null context and a bare companion.
 */
package com.yy.lite.plugin.homepage.upvote

import android.widget.RelativeLayout

class UpvoteAnimLayout protected constructor(
) : RelativeLayout(null) {
    companion object
}
