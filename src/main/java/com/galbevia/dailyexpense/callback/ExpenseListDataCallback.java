/*
 * Declares one no-argument notice that expense data can now be read.
 */
package com.galbevia.dailyexpense.callback;

public interface ExpenseListDataCallback {
    void expenseDataAvailable();
}
