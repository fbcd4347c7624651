/*
 * Shows income entries as RecyclerView rows with month, year and an amount prefixed "Rs. ", and an
 * edit and a delete icon on each row. Each ViewHolder keeps the entry it was last bound to, and
 * its click handler acts on that entry. Edit reuses the add-income popup with the month and year
 * inputs hidden, and sends only the new amount to Income_Details_Request.EditIncome under the
 * entry's list id. Delete asks for confirmation, calls DeleteIncome, then removes the entry from
 * the shared list and redraws all rows.
 */
package com.galbevia.dailyexpense.adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.galbevia.dailyexpense.ListIncomeActivity;
import com.galbevia.dailyexpense.R;
import com.galbevia.dailyexpense.connectivity.Income_Details_Request;
import com.galbevia.dailyexpense.model.Income_Items;

import java.util.List;

public class Income_List_Adapter extends RecyclerView.Adapter<Income_List_Adapter.ViewHolder> {
    /**
     * This is the caller's list, held by reference, so the delete path's removal also changes the
     * list the activity holds.
     */
    List<Income_Items> listItems;

    public Income_List_Adapter(ListIncomeActivity activity, List<Income_Items> listItems) {
        this.listItems = listItems;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_item_income, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Rows are recycled, so binding must replace both the shown text and the holder's
        // remembered item.
        holder.bindListDetails(listItems.get(position));
    }

    @Override
    public int getItemCount() {
        return listItems.size();
    }

    /**
     * The holder is its own listener for both icons, and onClick tells them apart by view id.
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView txtMonth, txtYear, txtAmount;
        ImageView imgEdit, imgDelete;
        /**
         * Replaced on each bind. Click handlers must read it when they run, not when the holder is
         * created.
         */
        Income_Items item;

        public ViewHolder(View view) {
            super(view);
            txtMonth = view.findViewById(R.id.txtMonth);
            txtYear = view.findViewById(R.id.txtYear);
            txtAmount = view.findViewById(R.id.txtAmount);
            imgEdit = view.findViewById(R.id.imgEdit);
            imgDelete = view.findViewById(R.id.imgDelete);
            imgEdit.setOnClickListener(this);
            imgDelete.setOnClickListener(this);
        }

        public void bindListDetails(Income_Items item) {
            this.item = item;
            txtMonth.setText(item.getIncomeMonth());
            txtYear.setText(item.getIncomeYear());
            txtAmount.setText("Rs. " + item.getIncomeAmt());
        }

        @Override
        public void onClick(final View v) {
            // Copied into a final local so the dialog callbacks, which run later, still refer to
            // the entry that was clicked even if this holder is rebound first.
            final Income_Items income = item;

            if (v.getId() == R.id.imgEdit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());
                // Inflated with no parent because the view goes into an AlertDialog through
                // setView.
                View dialogView = LayoutInflater.from(v.getContext()).inflate(R.layout.popup_add_income, null);
                TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
                final EditText txtIncomeAmount = dialogView.findViewById(R.id.txtAmount);
                txtTitle.setText("Edit Income");
                // Month and year are hidden because an edit changes only the amount of the
                // existing entry.
                dialogView.findViewById(R.id.spinnerMonth).setVisibility(View.GONE);
                dialogView.findViewById(R.id.txtYear).setVisibility(View.GONE);
                txtIncomeAmount.setText(income.getIncomeAmt());

                dialogView.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String amount = txtIncomeAmount.getText().toString();
                        // An empty amount is refused with a toast and no request is sent.
                        if (amount.equals("")) {
                            Toast.makeText(v.getContext(), "Please Enter Amount.", Toast.LENGTH_SHORT).show();
                        } else {
                            ProgressDialog progressDialog = new ProgressDialog(v.getContext());
                            progressDialog.setMessage("Please Wait..");
                            progressDialog.show();
                            // The entry is addressed by its list id, and the dialog is passed
                            // along for the request to handle.
                            new Income_Details_Request(v.getContext()).EditIncome(income.getListId(), amount, progressDialog);
                        }
                    }
                });
                builder.setView(dialogView);
                builder.show();

            } else if (v.getId() == R.id.imgDelete) {
                new MaterialStyledDialog.Builder(v.getContext())
                        .setTitle("Confirmation")
                        .setDescription("Do you really want to delete this income?")
                        .setPositiveText("Delete")
                        .setNegativeText("Cancel")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Uses the context of the clicked icon, captured through the final
                                // parameter v.
                                ProgressDialog progressDialog = new ProgressDialog(v.getContext());
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.show();
                                new Income_Details_Request(v.getContext()).DeleteIncome(income.getListId(), progressDialog);

                                // List.remove(Object) drops the exact captured entry.
                                // notifyDataSetChanged then rebinds every row, because positions
                                // after it have shifted.
                                listItems.remove(income);
                                notifyDataSetChanged();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Cancel only closes the confirmation; nothing is sent or removed.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        }
    }
}
