/*
 * Lists the split expenses the user gives to others, one card per expense with its description,
 * full and divided amounts, date and payment status. The list screen supplies data through
 * setListItem, and RecyclerView builds rows and fills them. Tapping a card opens
 * SplitExpenseDetailsToGiveOther for that one expense.
 */
package com.galbevia.dailyexpense.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.galbevia.dailyexpense.ListSplitExpenseYouGiveToOther
import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.SplitExpenseDetailsToGiveOther
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse

import java.util.ArrayList

class SplitExpenseUGiveToOtherAdapter(oweYouGiveToOtherContext: ListSplitExpenseYouGiveToOther) : RecyclerView.Adapter<SplitExpenseUGiveToOtherAdapter.MyViewHolder>()  {
    /**
     * Stays null until setListItem runs. Until then getItemCount reports zero rows, so
     * onBindViewHolder is never asked for a position in a missing list.
     */
    var listItemSpiltted:ArrayList<SplitExpenseUGiveToOtherResponse>? = null
    /**
     * This is the hosting activity, so starting the details screen from it needs no new-task flag.
     */
    var context: Context = oweYouGiveToOtherContext

    fun setListItem(list: ArrayList<SplitExpenseUGiveToOtherResponse>) {
        this.listItemSpiltted = list
        notifyDataSetChanged()
    }
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        var txtDescription: AppCompatTextView = view.findViewById(R.id.txtDescription)
        var txtFulAmount: AppCompatTextView = view.findViewById(R.id.txtFulAmount)
        var txtDividedAmount: AppCompatTextView = view.findViewById(R.id.txtDividedAmount)
        var txtDate: AppCompatTextView = view.findViewById(R.id.txtDate)
        var txtPaymentStatus: AppCompatTextView = view.findViewById(R.id.txtPaymentStatus)

        val cardView: View = itemView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val itemView =
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_give_to_other, parent, false)
        return MyViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return if (this.listItemSpiltted != null) {
            this.listItemSpiltted!!.size
        } else 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item = listItemSpiltted!![position]

        holder.txtDescription.text = item.expenseDescription
        holder.txtFulAmount.text = item.totalAmount
        holder.txtDividedAmount.text = item.divisibleAmount
        holder.txtDate.text = item.valueDate
        holder.txtPaymentStatus.text = item.paymentStatus

        // The listener is set on every bind and replaces the one a recycled holder carried. A tap
        // therefore always sends the item now bound at this position, not an earlier one.
        holder.cardView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                val intent = Intent(context, SplitExpenseDetailsToGiveOther::class.java)
                // The response type is Serializable; the item is sent under the key "listItem".
                intent.putExtra("listItem", item)
                context.startActivity(intent)
            }
        })



    }

}
