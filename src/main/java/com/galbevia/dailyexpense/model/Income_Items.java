/*
 * Holds one income entry: an amount, the month and year it belongs to, and an id, all kept as
 * unparsed strings behind public fields with matching getters and setters.
 */
package com.galbevia.dailyexpense.model;

public class Income_Items {

    /**
     * Nothing here checks that amount, month or year are numeric, so any sum or sort must parse
     * them first.
     */
    public String IncomeAmt;
    public String IncomeMonth;
    public String IncomeYear;
    public String ListId;

    public Income_Items() {
    }

    /**
     * Parameter order is id, amount, month, year, which differs from the field order above.
     */
    public  Income_Items(String ListId, String income_Amt, String income_Month, String income_Year) {
        this.ListId = ListId;
        IncomeAmt = income_Amt;
        IncomeMonth = income_Month;
        IncomeYear = income_Year;
    }

    public String getIncomeAmt() {
        return IncomeAmt;
    }

    public void setIncomeAmt(String amt) {
        IncomeAmt = amt;
    }

    public String getIncomeMonth() {
        return IncomeMonth;
    }

    public void setIncomeMonth(String month) {
        IncomeMonth = month;
    }

    public String getIncomeYear() {
        return IncomeYear;
    }

    public void setIncomeYear(String year) {
        IncomeYear = year;
    }


    public String getListId() {
        return ListId;
    }

    public void setListId(String listId) {
        ListId= listId;
    }

}
