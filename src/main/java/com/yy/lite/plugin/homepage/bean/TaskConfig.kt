/*
 * Holds the text, image and link fields that describe one task entry and its button.
 */
package com.yy.lite.plugin.homepage.bean

data class TaskConfig(val title : String,

                      val titleBack : String,

                      val img : String,

                      val url : String,

                      val btnDesc : String) {
}
