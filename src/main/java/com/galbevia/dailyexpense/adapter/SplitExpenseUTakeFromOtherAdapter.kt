/*
 * Shows rows of split-expense responses in a RecyclerView, each with its description, total
 * amount, group name and date. Nothing appears until setListItem supplies a list, which also
 * redraws every row. Tapping a row starts SplitExpenseDetailsTakeFromOther with that row's
 * response object as an extra.
 */
package com.galbevia.dailyexpense.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView

import com.galbevia.dailyexpense.ListSplitExpenseYouTakeFromOther
import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.SplitExpenseDetailsTakeFromOther
import com.galbevia.dailyexpense.model.SplitExpenseUTakeFromOtherResponse


class SplitExpenseUTakeFromOtherAdapter(activityContext: ListSplitExpenseYouTakeFromOther) :
    RecyclerView.Adapter<SplitExpenseUTakeFromOtherAdapter.MyViewHolder>() {
    /**
     * Stays null until setListItem runs; getItemCount then reports 0, so onBindViewHolder's !! is
     * only reached once a list is set.
     */
    var listItemSpiltted: ArrayList<SplitExpenseUTakeFromOtherResponse>? = null
    var context: Context = activityContext

    /**
     * Keeps the caller's list reference itself, so later edits to that list show only after
     * another notify call.
     */
    fun setListItem(list: ArrayList<SplitExpenseUTakeFromOtherResponse>) {
        this.listItemSpiltted = list
        notifyDataSetChanged();

    }

    /**
     * attachToRoot is false because RecyclerView attaches each row view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        val view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_take_from_other, parent, false);
        return MyViewHolder(view)
    }

    override fun getItemCount(): Int {
        return if (listItemSpiltted != null)
            listItemSpiltted!!.size
        else 0
    }

    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val item: SplitExpenseUTakeFromOtherResponse = listItemSpiltted!!.get(position)
        holder.txtDescription.text = item.expenseDescription
        holder.txtFulAmount.text = item.totalAmount
        holder.txtGroupName.text = item.groupName
        holder.txtDate.text = item.valueDate

        // Uses the adapter's stored activity context, not the row's, to start the details screen.
        holder.cardView.setOnClickListener {
            val intent = Intent(  context, SplitExpenseDetailsTakeFromOther::class.java)
            // The whole row object, a Serializable, travels under the "listItem" key.
            intent.putExtra("listItem" , item)
            context.startActivity(intent)
        }

    }

    /**
     * Looks up the four text views once per holder so that binding only sets text; cardView is the
     * row's root view, which takes the tap.
     */
    class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var txtDescription: AppCompatTextView = view.findViewById(R.id.txtDescription)
        var txtFulAmount: AppCompatTextView = view.findViewById(R.id.txtFulAmount)
        var txtGroupName: AppCompatTextView = view.findViewById(R.id.txtGroupName)
        var txtDate: AppCompatTextView = view.findViewById(R.id.txtDate)
        val cardView: View = itemView;

    }
}
