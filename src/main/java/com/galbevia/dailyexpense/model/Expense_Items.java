package com.galbevia.dailyexpense.model;

/**
 * One expense row (or one category's total): id, category name and amount, all kept as strings.
 */
public class Expense_Items {

    public String ListId;
    public String category;
    public String amount;

    public Expense_Items() {
    }

    public String getListId() {
        return ListId;
    }

    public void setListId(String listId) {
        ListId = listId;
    }

    public String getcategory() {
        return category;
    }

    public void setcategory(String category) {
        this.category = category;
    }

    public String getamount() {
        return amount;
    }

    public void setamount(String amount) {
        this.amount = amount;
    }
}
