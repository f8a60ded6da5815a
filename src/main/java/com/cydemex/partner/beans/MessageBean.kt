/*
 * Holds one message of the message list as a data-binding observable that can be written into an
 * Android Parcel and rebuilt from one. writeToParcel and the Parcel constructor must handle the
 * ten fields in the same order. CREATOR is the entry point Android uses to rebuild instances.
 */
package com.cydemex.partner.beans

import android.databinding.BaseObservable
import android.os.Parcel
import android.os.Parcelable

/**
 * 消息列表实体类.
 */
data class MessageBean(var id: String?,
                       var sendId: String?,
                       var recId: String?,
                       var textId: String?,
                       var status: Int?,
                       var type: String?,
                       var typeValue: String?,
                       var title: String?,
                       var content: String?,
                       var createdAt: String?) : BaseObservable(), Parcelable {

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them. Reordering either side
     * would shift values into the wrong fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readValue(Int::class.java.classLoader) as? Int,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(sendId)
        parcel.writeString(recId)
        parcel.writeString(textId)
        // status goes through writeValue so a null Int survives the round trip. The constructor
        // reads it back with readValue and a safe cast.
        parcel.writeValue(status)
        parcel.writeString(type)
        parcel.writeString(typeValue)
        parcel.writeString(title)
        parcel.writeString(content)
        parcel.writeString(createdAt)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<MessageBean> {
        override fun createFromParcel(parcel: Parcel): MessageBean = MessageBean(parcel)

        override fun newArray(size: Int): Array<MessageBean?> = arrayOfNulls(size)
    }
}
