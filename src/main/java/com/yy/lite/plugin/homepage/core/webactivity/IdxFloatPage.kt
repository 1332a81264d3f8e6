/*
 * Parcelable holder for a business type, a link and an extra info string, written and read in a
 * fixed int, string, string order.
 */
package com.yy.lite.plugin.homepage.core.webactivity

import android.os.Parcel
import android.os.Parcelable

data class IdxFloatPage(
    var bizType: Int?,
    var skipLink: String?,
    var extendInfo: String?
): Parcelable {
    /**
     * Reads the fields in the exact order writeToParcel writes them; changing one side alone
     * misaligns every later field.
     */
    constructor(source: Parcel) : this(source.readInt(), source.readString(), source.readString())

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            // Nulls are flattened before writing, so a null bizType comes back as 0 and a null
            // string comes back empty after a round trip.
            writeInt(bizType ?: 0)
            writeString(skipLink ?: "")
            writeString(extendInfo ?: "")
        }
    }

    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IdxFloatPage> = object : Parcelable.Creator<IdxFloatPage> {
            override fun createFromParcel(source: Parcel): IdxFloatPage {
                return IdxFloatPage(source)
            }

            override fun newArray(size: Int): Array<IdxFloatPage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
