/*
 * Sends one split expense to the server as a single JSON POST and reports the result through
 * toasts and a callback. The body is built first, then posted to the URL held in string resources.
 * When the reply arrives, its "Response" field decides between success and failure. The progress
 * bar is hidden in every outcome, but the callback fires only on success.
 */
package com.galbevia.dailyexpense.connectivity

import android.content.Context
import android.util.Base64
import android.view.View
import android.widget.ProgressBar
import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.callback.responseCallbacks.AddSplitExpensecallBack
import com.galbevia.dailyexpense.common.toast
import com.galbevia.dailyexpense.model.ContactChip
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun addSpitWiseDetails(
    context: Context,
    userId: String,
    description: String,
    amount: String,
    pb: ProgressBar,
    selectedContact: ArrayList<ContactChip>, imgFile: File?,
    mobile: String,
    selectedDate: String,
    namesArray: ArrayList<String>,
    contactsArray: ArrayList<String>,
    addSplitExpensecallBack: AddSplitExpensecallBack
) {
    val jsonObject = JSONObject()
    try {
        // Both arrays are sent as JSON text inside a string field, not as nested arrays, so the
        // server must parse them again.
        jsonObject.put("namesArray", JSONArray(namesArray).toString())
        jsonObject.put("contactsArray", JSONArray(contactsArray).toString())
        jsonObject.put("method", "AddSplitWiseExpense")
        jsonObject.put("userId", userId)
        jsonObject.put("description", description)
        jsonObject.put("amount", amount)
        jsonObject.put("mobile", mobile)
        jsonObject.put("selectedDate", selectedDate)
        // The group name is fixed here and does not come from any argument.
        jsonObject.put("groupName", "Abc")
        // The picture itself goes as Base64 text; a phone path means nothing to the server.
        jsonObject.put("imgFile", imgFile?.let { Base64.encodeToString(it.readBytes(), Base64.DEFAULT) })
    } catch (e: JSONException) {
        // A JSON error is only logged, and the request still goes out with whatever fields were
        // put before it.
        e.printStackTrace()
    }
    val url = context.getString(R.string.url)
    AndroidNetworking.post(url)
        .addJSONObjectBody(jsonObject)
        .setTag("AddSplitWiseExpense")
        .setPriority(Priority.IMMEDIATE)
        .build()
        .getAsJSONObject(object : JSONObjectRequestListener {
            override fun onResponse(response: JSONObject) {
                pb.visibility = View.GONE

                try {
                    // Only this exact reply counts as success; if "Response" is missing, getString
                    // throws and the catch below shows the message instead.
                    if (response.getString("Response") == "MEMBER_DEVISIBLE_AMOUNT_INSERTED") {
                        context.toast("Success")
                        // The callback is reached only here; failure, exception and network error
                        // just show a toast.
                        addSplitExpensecallBack.AddSplitExpensecallBackSuccess()
                    } else {
                        context.toast("Failed to add.Please Try again later")
                    }

                } catch (e: Exception) {
                    context.toast("Exception: ${e.message}")
                }
            }

            override fun onError(error: ANError) {
                // The bar is hidden on network errors too, so it never stays visible after a
                // failed request.
                pb.visibility = View.GONE
                context.toast("Error: ${error.errorDetail}")
            }
        })
}
