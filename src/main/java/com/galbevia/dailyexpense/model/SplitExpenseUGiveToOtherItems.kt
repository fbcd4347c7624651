/*
 * Maps a Gson reply in which the capitalised Response key fills the list property, alongside the
 * integer code and status fields.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

import java.util.ArrayList

data class SplitExpenseUGiveToOtherItems(
    @SerializedName("code")
    val code: Int,
    @SerializedName("Response")
    val splitExpenseUGiveToOtherResponse: ArrayList<SplitExpenseUGiveToOtherResponse>,
    @SerializedName("status")
    val status: Int
)
