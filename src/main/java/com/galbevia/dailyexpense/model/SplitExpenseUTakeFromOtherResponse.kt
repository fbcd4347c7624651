/*
 * Holds one group expense entry from the take-from-other list, filled by Gson from the annotated
 * JSON keys.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because groupType is typed Any, Gson stores whatever JSON type arrives, such as a string or, by
 * default, a Double for numbers, so callers must check its type.
 */
data class SplitExpenseUTakeFromOtherResponse(
    @SerializedName("expenseDescription")
    val expenseDescription: String,
    @SerializedName("groupExpenseId")
    val groupExpenseId: String,
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupType")
    val groupType: Any,
    @SerializedName("imagePath")
    val imagePath: String,
    @SerializedName("totalAmount")
    val totalAmount: String,
    @SerializedName("valueDate")
    val valueDate: String
):Serializable
