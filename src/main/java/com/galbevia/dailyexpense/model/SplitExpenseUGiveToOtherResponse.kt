/*
 * Holds one member's share of a split expense, filled by Gson from the JSON keys named in the
 * SerializedName annotations. All thirteen fields are declared as String, including the amounts
 * and dates, so callers do any parsing into numbers or dates.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Implementing Serializable lets an instance be passed through Java serialization, since every
 * field is a String.
 */
data class SplitExpenseUGiveToOtherResponse(
    @SerializedName("city")
    val city: String,
    @SerializedName("divisibleAmount")
    val divisibleAmount: String,
    @SerializedName("email")
    val email: String,
    @SerializedName("expenseDescription")
    val expenseDescription: String,
    @SerializedName("groupExpenseId")
    val groupExpenseId: String,
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("groupMemberId")
    val groupMemberId: String,
    @SerializedName("imagePath")
    val imagePath: String,
    @SerializedName("mobile")
    val mobile: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("paymentStatus")
    val paymentStatus: String,
    @SerializedName("totalAmount")
    val totalAmount: String,
    @SerializedName("valueDate")
    val valueDate: String
):Serializable
