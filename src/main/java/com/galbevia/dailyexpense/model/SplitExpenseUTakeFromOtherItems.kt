/*
 * Wraps a reply with a code, a status and, under the key Response, a list of take-from-other
 * entries.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SplitExpenseUTakeFromOtherItems(
    @SerializedName("code")
    val code: Int,
    @SerializedName("Response")
    val splitExpenseUTakeFromOtherResponse: ArrayList<SplitExpenseUTakeFromOtherResponse>,
    @SerializedName("status")
    val status: Int
)
