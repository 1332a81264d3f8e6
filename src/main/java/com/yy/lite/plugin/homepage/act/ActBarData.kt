/*
 * A Parcelable holding an id and a url, either of which may be null. It is written and read field
 * by field in a fixed order, so the two sides must stay in step.
 */
package com.yy.lite.plugin.homepage.act

import android.os.Parcel
import android.os.Parcelable
import kotlin.jvm.JvmField

data class ActBarData(
    var id: String?,
    var url: String?
) : Parcelable {
    /**
     * Reads id then url, the same order writeToParcel writes them; swapping either side would mix
     * the two fields up.
     */
    constructor(source: Parcel) : this(
        source.readString(),
        source.readString()
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(url)
    }

    companion object {
        @JvmField
        final val CREATOR: Parcelable.Creator<ActBarData> = object : Parcelable.Creator<ActBarData> {
            override fun createFromParcel(source: Parcel): ActBarData = ActBarData(source)
            override fun newArray(size: Int): Array<ActBarData?> = arrayOfNulls(size)
        }
    }
}
