/*
 * Shows expense entries as rows with a category and an amount, one row per entry in
 * filteredListItems. The first constructor takes only the list and the RecyclerView. The second
 * also stores a month, container and empty layouts, and total, income, expense and remaining text
 * views. Every holder is inflated from list_item_compare_month, and binding writes only each
 * item's category and amount text.
 */
package com.galbevia.dailyexpense.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galbevia.dailyexpense.CompareMonthActivity;
import com.galbevia.dailyexpense.ExpenseDetailsActivity;
import com.galbevia.dailyexpense.R;
import com.galbevia.dailyexpense.connectivity.Expense_Details_Request;
import com.galbevia.dailyexpense.model.Expense_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.util.List;

public class Compare_Month_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<Expense_Items> listItems;
    List<Expense_Items> filteredListItems;
    RecyclerView recyclerView;
    View v;
    RecyclerView.ViewHolder viewHolder;
    int calTotalMarks = 0;
    LinearLayout containerLayout;
    LinearLayout emptyLayout;
    TextView txtTotalAmount;
    TextView txtIncome;
    TextView txtExpense;
    TextView txtRemainingAmount;
    SessionManager sessionManager;
    private static final int VIEW_TYPE_EMPTY = 1;
    String total = "";

    /**
     * Both list fields refer to the same list object passed in here.
     */
    public Compare_Month_Adapter(CompareMonthActivity compareMonthActivity, List<Expense_Items> listItems, RecyclerView recyclerView) {
        this.listItems = listItems;
        this.filteredListItems = listItems;
        this.recyclerView = recyclerView;
    }

    String month;

    /**
     * References to the passed layouts and text views are stored as given, together with the month
     * string.
     */
    public Compare_Month_Adapter(ExpenseDetailsActivity expenseDetailsActivity, List<Expense_Items> listItems, String month, LinearLayout containerLayout, LinearLayout emptyLayout, TextView txtTotalAmount, TextView txtIncome, TextView txtExpense, TextView txtRemainingAmount, RecyclerView recyclerView) {
        this.filteredListItems = listItems;
        this.listItems = listItems;
        this.txtTotalAmount = txtTotalAmount;
        this.txtIncome = txtIncome;
        this.txtExpense = txtExpense;
        this.txtRemainingAmount = txtRemainingAmount;
        this.containerLayout = containerLayout;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
        this.month = month;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_compare_month, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Holders come only from onCreateViewHolder, which always builds ViewHolder, so this check
        // passes.
        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).bindListDetails(filteredListItems.get(position), position);


        }


    }


    /**
     * The message is set once, at construction, into the view whose id is emptyTextView.
     */
    public class EmptyViewHolder extends RecyclerView.ViewHolder {
        public EmptyViewHolder(View itemView) {
            super(itemView);
            TextView emptyTextView = itemView.findViewById(R.id.emptyTextView);
            emptyTextView.setText("Expense Not Available.");
        }
    }

    @Override
    public int getItemCount() {
        // The row count follows filteredListItems, so an empty list gives zero rows.
        return filteredListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtAmount;
        public TextView txtCategory;
        Expense_Details_Request expenseReq;
        public View cardView;
        /**
         * This is the item the holder last bound. It is replaced on each bind when the view is
         * recycled.
         */
        Expense_Items filteredListItems = new Expense_Items();

        public ViewHolder(View view) {
            super(view);

            txtAmount = view.findViewById(R.id.txtAmount);
            txtCategory = view.findViewById(R.id.txtCategory);


            this.cardView = view;


        }

        public void bindListDetails(Expense_Items filteredListItems, int pos) {
            this.filteredListItems = filteredListItems;

            txtCategory.setText(filteredListItems.getcategory());
            // The amount is shown exactly as the item returns it, with no formatting or summing
            // here.
            txtAmount.setText(filteredListItems.getamount());
        }


        @Override
        public void onClick(View v) {
        }
    }
}
