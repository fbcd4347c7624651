package com.galbevia.dailyexpense

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse
import kotlinx.android.synthetic.main.activity_splited_expense_details.*

class SplitExpenseDetailsToGiveOther : AppCompatActivity(), View.OnClickListener {
    lateinit var bundle: Bundle
    private lateinit var listItemSpiltted: SplitExpenseUGiveToOtherResponse
    var groupExpenseId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splited_expense_details)
        // This cast has the same rule: the "listItem" extra must be a
        // SplitExpenseUGiveToOtherResponse, or the activity throws on start.
        listItemSpiltted =
            intent.extras?.get("listItem") as SplitExpenseUGiveToOtherResponse
        getData(listItemSpiltted)
        btnPay.setOnClickListener(this)
    }

    private fun getData(listItemSpiltted: SplitExpenseUGiveToOtherResponse) {
        txtDetails.text = "Your Friend " + listItemSpiltted.getName() + " Contact No " + listItemSpiltted.getMobile() + " "
        txtExpenseDescription.setText(listItemSpiltted.getExpenseDescription())
        txtTotalAmount.setText(listItemSpiltted.getTotalAmount())
        txtPaidDate.setText(listItemSpiltted.getValueDate())
        txtDivisibleAmount.setText(listItemSpiltted.getDivisibleAmount())
        // Only the exact status "Paid" counts as settled. It hides the pay button and relabels the
        // amount as what you paid. Any other value shows the divisible amount on the button.
        if(listItemSpiltted.getPaymentStatus()=="Paid"){
            btnPay.visibility= View.GONE
            lblDivisibleAmount.setText("You Paid")
        }else{
            btnPay.setText("Pay "+listItemSpiltted.getDivisibleAmount())
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {

        }
    }
}
