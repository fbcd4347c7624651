/*
 * Shows one split expense that the user is to pay and lets them pay it. onCreate reads the item
 * from the intent, fills the views through getData and registers the activity as the pay button's
 * click listener. onClick posts a PaySplitExpense JSON body. On a "PAYMENT_DONE" reply it calls
 * getData again with a copy marked "Paid", which hides the button and relabels the amount.
 */
package com.galbevia.dailyexpense

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.JSONObjectRequestListener
import com.galbevia.dailyexpense.common.toast
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse
import kotlinx.android.synthetic.main.activity_splited_expense_details.*
import org.json.JSONObject

class SplitExpenseDetailsToGiveOther : AppCompatActivity(), View.OnClickListener {
    lateinit var bundle: Bundle
    private lateinit var listItemSpiltted: SplitExpenseUGiveToOtherResponse
    var groupExpenseId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splited_expense_details)
        // The non-null cast throws if the "listItem" extra is missing or is not a
        // SplitExpenseUGiveToOtherResponse.
        listItemSpiltted =
            intent.extras?.get("listItem") as SplitExpenseUGiveToOtherResponse
        getData(listItemSpiltted)
        btnPay.setOnClickListener(this)
    }

    /**
     * Used both on first display and after a successful payment. Only the exact status "Paid"
     * hides the button; otherwise the button shows the share, for example divisibleAmount "250"
     * gives "Pay 250".
     */
    private fun getData(listItemSpiltted: SplitExpenseUGiveToOtherResponse) {
        txtDetails.text = "Your Friend " + listItemSpiltted.name + " Contact No " + listItemSpiltted.mobile + " "
        txtExpenseDescription.setText(listItemSpiltted.expenseDescription)
        txtTotalAmount.setText(listItemSpiltted.totalAmount)
        txtPaidDate.setText(listItemSpiltted.valueDate)
        txtDivisibleAmount.setText(listItemSpiltted.divisibleAmount)
        if(listItemSpiltted.paymentStatus=="Paid"){
            btnPay.visibility= View.GONE
            lblDivisibleAmount.setText("You Paid")
        }else{
            btnPay.setText("Pay "+listItemSpiltted.divisibleAmount)
        }
    }

    override fun onClick(v: View?) {
        // The !! throws if the click arrives with a null view.
        when (v!!.id) {
            R.id.btnPay -> {
                val jsonObject = JSONObject()
                jsonObject.put("method", "PaySplitExpense")
                jsonObject.put("groupExpenseId", listItemSpiltted.groupExpenseId)
                jsonObject.put("groupMemberId", listItemSpiltted.groupMemberId)
                // The amount sent is the member's divisible share, not the expense total.
                jsonObject.put("amount", listItemSpiltted.divisibleAmount)
                // Shown before the request; both callbacks hide it again.
                progressBar.visibility = View.VISIBLE
                AndroidNetworking.post(getString(R.string.url))
                    .addJSONObjectBody(jsonObject)
                    .setTag("PaySplitExpense")
                    .setPriority(Priority.IMMEDIATE)
                    .build()
                    .getAsJSONObject(object : JSONObjectRequestListener {
                        override fun onResponse(response: JSONObject) {
                            progressBar.visibility = View.GONE
                            // optString returns an empty string when "Response" is absent, so a
                            // reply without that key takes the failure branch.
                            if (response.optString("Response") == "PAYMENT_DONE") {
                                toast("Success")
                                // Only the redrawn views reflect "Paid"; the listItemSpiltted
                                // field keeps its original status.
                                getData(listItemSpiltted.copy(paymentStatus = "Paid"))
                            } else {
                                toast("Failed to pay.Please Try again later")
                            }
                        }

                        override fun onError(error: ANError) {
                            progressBar.visibility = View.GONE
                            toast("Error: ${error.errorDetail}")
                        }
                    })
            }
        }
    }
}
