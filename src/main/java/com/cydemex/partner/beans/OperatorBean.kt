/*
 * Carries an operator's id, mobile number and real name as a data class that can be passed through
 * an Android Parcel.
 */
package com.cydemex.partner.beans

import android.os.Parcel
import android.os.Parcelable

data class OperatorBean(
        var id: String?,
        var mobile: String?,
        var realname: String?
) : Parcelable {

    /**
     * Reads the three strings in the order writeToParcel writes them: id, mobile, realname.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(mobile)
        parcel.writeString(realname)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<OperatorBean> {
        override fun createFromParcel(parcel: Parcel): OperatorBean = OperatorBean(parcel)

        override fun newArray(size: Int): Array<OperatorBean?> = arrayOfNulls(size)
    }
}
