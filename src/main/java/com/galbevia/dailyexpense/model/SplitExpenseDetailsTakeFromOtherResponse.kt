/*
 * Holds one split-expense payment record parsed from JSON by Gson. Each SerializedName maps the
 * JSON key of the same name onto its property, and every value stays a String, amounts and dates
 * included, with no parsing or checks here.
 */
package com.galbevia.dailyexpense.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Serializable lets instances go through Java serialization, for example into an Android Bundle.
 * Gson fills the fields reflectively without calling the primary constructor, so a JSON key that
 * is absent leaves its property null even though the type is a non-null String.
 */
data class SplitExpenseDetailsTakeFromOtherResponse(
    @SerializedName("accountNumber")
    val accountNumber: String,
    @SerializedName("amountPaid")
    val amountPaid: String,
    @SerializedName("divisibleAmount")
    val divisibleAmount: String,
    @SerializedName("expenseDescription")
    val expenseDescription: String,
    @SerializedName("groupExpenseDivisibleMemberId")
    val groupExpenseDivisibleMemberId: String,
    @SerializedName("groupExpenseId")
    val groupExpenseId: String,
    @SerializedName("groupExpensePaymentId")
    val groupExpensePaymentId: String,
    @SerializedName("groupId")
    val groupId: String,
    @SerializedName("groupMemberContactNo")
    val groupMemberContactNo: String,
    @SerializedName("groupMemberEmail")
    val groupMemberEmail: String,
    @SerializedName("groupMemberId")
    val groupMemberId: String,
    @SerializedName("groupMemberName")
    val groupMemberName: String,
    @SerializedName("groupName")
    val groupName: String,
    @SerializedName("groupType")
    val groupType: String,
    @SerializedName("imagePath")
    val imagePath: String,
    @SerializedName("paymentDate")
    val paymentDate: String,
    @SerializedName("paymentId")
    val paymentId: String,
    @SerializedName("paymentStatus")
    val paymentStatus: String,
    @SerializedName("paymentType")
    val paymentType: String,
    @SerializedName("totalAmount")
    val totalAmount: String,
    @SerializedName("valueDate")
    val valueDate: String
):Serializable
