/*
 * Describes a video collection and makes it Parcelable so it can be passed in a Bundle or Intent.
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, and the
 * static CREATOR is how the Android framework rebuilds instances.
 */
package com.yy.lite.plugin.homepage.bean

import android.os.Parcel
import android.os.Parcelable
import com.yy.base.utils.DontProguardClass
import kotlin.jvm.JvmField

@DontProguardClass
data class VideoCollectionInfo constructor(//合辑ID
        var id:Int,
        //合辑名称
        var name:String,
        //封面
        var cover:String,
        val videoCount:Int,
        //播放数
        var playCount:Int,
        //点赞数
        var likeCount:Int,
        //合辑视频列表
        var videoList:MutableList<VideoCollectionItemInfo>?=null
):Parcelable{
    /**
     * Fields are read in exactly the order writeToParcel writes them, and a null string comes back
     * as "". The list read back is always a new non-null ArrayList.
     */
    constructor(source: Parcel) : this(
            source.readInt(),
            source.readString() ?: "",
            source.readString() ?: "",
            source.readInt(),
            source.readInt(),
            source.readInt(),
            ArrayList<VideoCollectionItemInfo>().apply { source.readList(this as MutableList<Any?>, VideoCollectionItemInfo::class.java.classLoader) }
    )

    override fun describeContents(): Int {
        // Zero means the parcel carries no file descriptors.
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeInt(id)
        writeString(name)
        writeString(cover)
        writeInt(videoCount)
        writeInt(playCount)
        writeInt(likeCount)
        // writeList stores each item with writeValue, which relies on VideoCollectionItemInfo
        // being Serializable.
        writeList(videoList as MutableList<Any?>?)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCollectionInfo> = object : Parcelable.Creator<VideoCollectionInfo> {
            override fun createFromParcel(source: Parcel): VideoCollectionInfo = VideoCollectionInfo(source)
            override fun newArray(size: Int): Array<VideoCollectionInfo?> = arrayOfNulls(size)
        }
    }
}
