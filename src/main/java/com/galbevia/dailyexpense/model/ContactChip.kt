/*
 * Lets a contact appear as a chip, with the name as label and the phone number as info. The avatar
 * comes only from a Uri; the drawable is always null.
 */
package com.galbevia.dailyexpense.model

import android.graphics.drawable.Drawable
import android.net.Uri
import com.pchmn.materialchips.model.ChipInterface

class ContactChip : ChipInterface {

    var id: String = ""
    var name: String = ""
    var phoneNumber: String? = ""

    @JvmField var avatarUri: Uri? = null

    override fun getAvatarDrawable(): Drawable? {
        return null
    }

    override fun getAvatarUri(): Uri? {
    return  avatarUri
    }

    override fun getLabel(): String {
        return name
    }

    override fun getInfo(): String? {
        return phoneNumber
    }
}
