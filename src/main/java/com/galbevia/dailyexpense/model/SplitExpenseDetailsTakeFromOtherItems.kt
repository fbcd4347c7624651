/*
 * Gson maps the server reply onto this class, putting the list under the key "Response" into a
 * field with a different name.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

data class SplitExpenseDetailsTakeFromOtherItems(
    @SerializedName("code")
    val code: Int,
    @SerializedName("Response")
    val splitExpenseDetailsTakeFromOtherResponse: ArrayList<SplitExpenseDetailsTakeFromOtherResponse>,
    @SerializedName("status")
    val status: Int
)
