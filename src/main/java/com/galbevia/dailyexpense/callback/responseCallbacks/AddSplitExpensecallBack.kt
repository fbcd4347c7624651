/*
 * Declares a single no-argument callback for implementers to handle.
 */
package com.galbevia.dailyexpense.callback.responseCallbacks

interface AddSplitExpensecallBack {
    fun AddSplitExpensecallBackSuccess()
}
