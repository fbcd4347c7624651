/*
 * Shows expense categories in a RecyclerView, with a search filter and edit and delete icons on
 * each row. Rows are bound from filteredListItems, the list currently shown, while the Filter
 * searches listItems, the full set. Tapping an icon copies that row's id and name into adapter
 * fields, which the edit dialog and the delete confirmation then read. Edits and deletes go
 * through Category_Details_Request, which also receives the progress dialog. After a delete is
 * confirmed, the row is removed locally from both lists.
 */
package com.galbevia.dailyexpense.adapter;

import android.app.ProgressDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.javiersantos.materialstyleddialogs.MaterialStyledDialog;
import com.galbevia.dailyexpense.ListCategoryActivity;
import com.galbevia.dailyexpense.R;
import com.galbevia.dailyexpense.connectivity.Category_Details_Request;
import com.galbevia.dailyexpense.model.Category_Items;
import com.galbevia.dailyexpense.sessionManager.SessionManager;

import java.util.ArrayList;
import java.util.List;

public class Category_List_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Until a filter publishes results, both list fields refer to the same list object passed to
     * the constructor.
     */
    List<Category_Items> listItems;
    List<Category_Items> filteredListItems;
    RecyclerView recyclerView;
    View v;
    RecyclerView.ViewHolder viewHolder;
    /**
     * These hold the row that was clicked last and are shared by all rows, since every click
     * overwrites them before a dialog opens. The edit submit handler and the delete callback read
     * them later.
     */
    String categoryName = "";
    String id = "";
    String imFor="";
    ProgressDialog progressDialog;
    SessionManager sessionManager;
    /**
     * These refer to the most recently inflated edit dialog and are assigned in getLayoutDetails.
     */
    TextView txtCategory;
    View dialogView;
    Button btnSubmit;

    /**
     * The activity argument is not kept.
     */
    public Category_List_Adapter(ListCategoryActivity activity, List<Category_Items> listItems, RecyclerView recyclerView) {
        this.filteredListItems = listItems;
        this.listItems = listItems;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The v and viewHolder fields are overwritten on each creation, so only the returned
        // holder matters.
        v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_items_category, parent, false);
        viewHolder = new ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // onCreateViewHolder only creates ViewHolder instances, so this check always passes here.
        if (holder instanceof ViewHolder) {

            ((ViewHolder) holder).bindListDetails(filteredListItems.get(position),position);
        }

    }

    @Override
    public int getItemCount() {
        return filteredListItems.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView txtCategoryName;
        public ImageView imgEdit;
        public ImageView imgDelete;
        LinearLayout itemLayout;
        public View cardView;
        /**
         * This is the item the holder was last bound to. It is replaced on each bind, so a click
         * acts on the row currently shown in this view.
         */
        Category_Items filteredListItems = new Category_Items();

        public ViewHolder(View view) {
            super(view);


            txtCategoryName = view.findViewById(R.id.txtCategoryName);
            imgEdit = view.findViewById(R.id.imgEdit);
            imgDelete = view.findViewById(R.id.imgDelete);
            itemLayout= view.findViewById(R.id.itemLayout);
            // Both icons share this holder as their listener, and onClick tells them apart by view
            // id.
            imgEdit.setOnClickListener(this);
            imgDelete.setOnClickListener(this);
            this.cardView = view;
        }

        public void bindListDetails(Category_Items filteredListItems,int postion) {
            this.filteredListItems = filteredListItems;
            // The "Other" category has no delete button; recycled views must get it back
            if(filteredListItems.getCategoryName().equals("Other")){
                imgDelete.setVisibility(View.GONE);
            } else {
                imgDelete.setVisibility(View.VISIBLE);
            }
            txtCategoryName.setText(filteredListItems.getCategoryName());
        }


        @Override
        public void onClick(View v) {
            // These are copied before the branch, so the edit and delete paths both see this row's
            // id and name.
            id = filteredListItems.getListId();

            categoryName = filteredListItems.getCategoryName();

            if (v.getId() == R.id.imgEdit) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext());

                LayoutInflater inflater = LayoutInflater.from(v.getContext());
                dialogView = inflater.inflate(R.layout.popup_add_category, null);
                // This must run after dialogView is assigned, because it looks up the dialog's
                // views inside it.
                getLayoutDetails();
                builder.setView(dialogView);
                builder.show();


            } else if (v.getId() == R.id.imgDelete) {

                new MaterialStyledDialog.Builder(v.getContext())
                        .setTitle("Confirmation")
                        .setDescription("Do you really want to delete this category?\n" +
                                " Once you delete your data also will be deleted.")
                        .setPositiveText("Delete")
                        .setNegativeText("Cancel")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // The dialog is shown here and then passed to DeleteCategory
                                // together with the id.
                                ProgressDialog progressDialog = new ProgressDialog(v.getContext());
                                progressDialog.setMessage("Please Wait..");
                                progressDialog.show();
                                // Any exception from building or sending the request is printed
                                // and swallowed, and the row is still removed below.
                                try {
                                    Category_Details_Request categoryRequest = new Category_Details_Request(v.getContext());
                                    categoryRequest.DeleteCategory(id, progressDialog);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }


                                // The current adapter position is taken when Delete is pressed.
                                // Removal follows straight after the request call returns.
                                removeFromList(getPosition());


                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // Cancel only closes the dialog, and id and categoryName stay set
                                // from the click.
                                dialog.dismiss();
                            }
                        })
                        .show();




            }
        }
    }


    /**
     * Removes by adapter position from the shown list, and that row from the full list too, so it
     * does not come back when the search is cleared. The position must be 0..size-1, or remove
     * throws IndexOutOfBoundsException. The full notifyDataSetChanged afterwards rebinds every row
     * anyway.
     */
    public void removeFromList(int position) {
        listItems.remove(filteredListItems.remove(position));

        notifyItemRemoved(position);
        notifyItemRangeChanged(position, filteredListItems.size());
        notifyDataSetChanged();
    }


    /**
     * The edit field is prefilled with the clicked row's name. Pressing submit re-reads the field
     * and sends the edit with the shared id.
     */
    private void getLayoutDetails() {
        txtCategory = dialogView.findViewById(R.id.txtCategory);
        TextView txtTitle = dialogView.findViewById(R.id.txtTitle);
        txtCategory.setText(categoryName);
        txtTitle.setText("Edit Category");

        btnSubmit = dialogView.findViewById(R.id.btnSubmit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                // The typed text replaces the shared categoryName. Only an exactly empty string is
                // rejected, so a name of a single space is still sent.
                categoryName = txtCategory.getText().toString();
                if (categoryName.equals("")) {
                    Toast.makeText(v.getContext(), "Please Enter Category Name.", Toast.LENGTH_SHORT).show();
                } else {
                    ProgressDialog progressDialog = new ProgressDialog(v.getContext());
                    progressDialog.setMessage("Please Wait..");
                    progressDialog.show();


                    Category_Details_Request categoryRequest = new Category_Details_Request(v.getContext());
                    // Nothing in this adapter changes the row's text after the edit is sent.
                    categoryRequest.EditCategory(id, categoryName, progressDialog);
                }
            }
        });
    }

    /**
     * A new Filter is built on each call. Matching is a case-insensitive substring test on the
     * category name, and an empty query restores the full list itself rather than a copy. The shown
     * list is replaced only in publishResults, on the UI thread.
     */
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // For example, the query "FO" is lowercased to "fo". Row "Food" becomes "food" and
                // is kept, while row "Other" is dropped.
                String charString = charSequence.toString();
                FilterResults filterResults = new FilterResults();
                if (charString.isEmpty()) {
                    // Returning listItems itself means that after the search is cleared, both list
                    // fields share one list again.
                    filterResults.values = listItems;
                } else {

                    List<Category_Items> filteredList = new ArrayList<>();
                    for (Category_Items row : listItems) {

                        if (row.getCategoryName().toLowerCase().contains(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    filterResults.values = filteredList;
                }

                return filterResults;
            }

            @SuppressWarnings("unchecked")
            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // For an empty query this casts listItems, so the list given to the constructor
                // must be an ArrayList or this line throws ClassCastException.
                filteredListItems = (ArrayList<Category_Items>) filterResults.values;
                notifyDataSetChanged();
            }
        };
    }


}
