/*
 * A single video in a collection. It is Serializable so that parcel list writes of
 * VideoCollectionInfo can store it.
 */
package com.yy.lite.plugin.homepage.bean

import com.yy.base.utils.DontProguardClass
import java.io.Serializable

@DontProguardClass
data class VideoCollectionItemInfo constructor(var resId:Long, var smallVideoAnchorWork:SmallVideoAnchorWork, var snapshotUrl:String, var watchCount:Int, var resDesc:String,var likeCount:Int,var collectionTop:Int):Serializable
