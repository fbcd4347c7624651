/*
 * Shows, for one split expense, each member's share, payment status and, once paid, the payment
 * details. The hosting screen hands a list to setListItem, and RecyclerView then asks getItemCount
 * for the row count. It inflates rows through onCreateViewHolder and fills them in
 * onBindViewHolder.
 */
package com.galbevia.dailyexpense.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.SplitExpenseDetailsTakeFromOther
import com.galbevia.dailyexpense.model.SplitExpenseDetailsTakeFromOtherResponse

import java.io.Serializable
import java.util.ArrayList

class SplitExpenseDetailsTakeFromOtherAdapter(activityContext: SplitExpenseDetailsTakeFromOther) :
    RecyclerView.Adapter<SplitExpenseDetailsTakeFromOtherAdapter.MyViewHolder>() {
    /**
     * Stays null until setListItem is first called. getItemCount treats null as zero rows, so the
     * !! in onBindViewHolder is never reached without a list.
     */
    var listItemSpiltted: ArrayList<SplitExpenseDetailsTakeFromOtherResponse>? = null
    /**
     * Member rows open nothing: this screen already shows the expense they belong to.
     */
    var context: Context = activityContext

    /**
     * Keeps the caller's list itself, not a copy, so later changes to it show only after another
     * notify call. notifyDataSetChanged rebinds every visible row.
     */
    fun setListItem(list: ArrayList<SplitExpenseDetailsTakeFromOtherResponse>) {
        this.listItemSpiltted = list
        notifyDataSetChanged()
    }

    /**
     * Looks up each view once when the row is inflated, so binding a recycled row needs no further
     * lookups.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtGroupMemberName: AppCompatTextView = view.findViewById(R.id.txtGroupMemberName)
        var txtGroupMemberContactNo: AppCompatTextView =
            view.findViewById(R.id.txtGroupMemberContactNo)
        var txtOweAmount: AppCompatTextView = view.findViewById(R.id.txtOweAmount)
        var txtPaymentStatus: AppCompatTextView = view.findViewById(R.id.txtPaymentStatus)

        /**
         * Wraps the amount, type, account and date fields so that one visibility switch shows or
         * hides them together.
         */
        var layoutPaymentSuccess: LinearLayout = view.findViewById(R.id.layoutPaymentSuccess)
        var txtAmountPaid: AppCompatTextView = view.findViewById(R.id.txtAmountPaid)
        var txtPaymentType: AppCompatTextView = view.findViewById(R.id.txtPaymentType)
        var txtAccountNumber: AppCompatTextView = view.findViewById(R.id.txtAccountNumber)
        var txtPaymentDate: AppCompatTextView = view.findViewById(R.id.txtPaymentDate)

        val cardView: View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_itms_details_take_from_other, parent, false)
        return MyViewHolder(itemView)
    }


    override fun getItemCount(): Int {
        return if (this.listItemSpiltted != null) {
            this.listItemSpiltted!!.size
        } else 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = listItemSpiltted!![position]

        holder.txtGroupMemberName.text = item.groupMemberName
        holder.txtGroupMemberContactNo.text = item.groupMemberContactNo
        holder.txtOweAmount.text = item.divisibleAmount
        holder.txtPaymentStatus.text = item.paymentStatus
        // Payment fields are filled even for unpaid members; the switch below keeps them hidden.
        holder.txtAmountPaid.text = item.amountPaid
        holder.txtPaymentType.text = item.paymentType
        holder.txtAccountNumber.text = item.accountNumber
        holder.txtPaymentDate.text = item.paymentDate

        // The match is exact and case-sensitive, so "paid" or "Paid " keeps the details hidden.
        // Both branches set visibility because holders are reused, and a row that last showed a
        // paid member would otherwise keep its details for an unpaid one.
        if (item.paymentStatus == "Paid") {
            holder.layoutPaymentSuccess.visibility = View.VISIBLE
        } else {
            holder.layoutPaymentSuccess.visibility = View.GONE
        }
    }
}
