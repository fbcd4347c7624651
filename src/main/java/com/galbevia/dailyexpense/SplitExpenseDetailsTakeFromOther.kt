/*
 * Displays the detail list for one group expense, fetched from the DetailsExpensesToTakeFromOthers
 * endpoint. onCreate reads the item passed in the intent, takes its group and group-expense ids,
 * and gets the current user's id from SessionManager. It then attaches a LinearLayoutManager and
 * the adapter to the RecyclerView before calling getListOfMember. That method sends a GET request,
 * and its parsed reply is pushed straight into the adapter. The adapter therefore has to exist
 * before the request starts.
 */
package com.galbevia.dailyexpense

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager

import com.androidnetworking.AndroidNetworking
import com.androidnetworking.common.Priority
import com.androidnetworking.error.ANError
import com.androidnetworking.interfaces.ParsedRequestListener
import com.galbevia.dailyexpense.adapter.SplitExpenseDetailsTakeFromOtherAdapter
import com.galbevia.dailyexpense.common.toast
import com.galbevia.dailyexpense.model.SplitExpenseDetailsTakeFromOtherItems
import com.galbevia.dailyexpense.model.SplitExpenseUTakeFromOtherResponse
import com.galbevia.dailyexpense.sessionManager.SessionManager
import kotlinx.android.synthetic.main.activity_split_expense_details_take_from_other.*

class SplitExpenseDetailsTakeFromOther : AppCompatActivity() {
    lateinit var bundle: Bundle
    private lateinit var listItemSpiltted: SplitExpenseUTakeFromOtherResponse
    lateinit var detailsAdapter: SplitExpenseDetailsTakeFromOtherAdapter
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var sessionManager: SessionManager
    var groupExpenseId = ""
    var userId = ""
    var groupId = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_split_expense_details_take_from_other)
        // The cast is to a non-null type, so it throws if the "listItem" extra is missing or has
        // another type; callers must put a SplitExpenseUTakeFromOtherResponse there.
        listItemSpiltted =
            intent.extras?.get("listItem") as SplitExpenseUTakeFromOtherResponse
        groupExpenseId = listItemSpiltted.groupExpenseId
        groupId = listItemSpiltted.groupId
        sessionManager = SessionManager(this)
        // The !! throws when no "userId" is stored in the session, so this screen needs a
        // logged-in user.
        userId = sessionManager.getUserDetails()["userId"]!!
        recyclerView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.smoothScrollToPosition(0)
        detailsAdapter = SplitExpenseDetailsTakeFromOtherAdapter(this)
        recyclerView.adapter = detailsAdapter
        // Called last, so the three ids used in the query string are already set and the adapter
        // is attached when the reply arrives.
        getListOfMember()
    }

    private fun getListOfMember() {
        // Parameters are appended to the base URL from the string resource; for example, userId 5,
        // groupId 2 and groupExpenseId 9 give
        // "?method=DetailsExpensesToTakeFromOthers&userId=5&groupId=2&groupExpenseId=9".
        val params =
            "?method=DetailsExpensesToTakeFromOthers&userId=$userId&groupId=$groupId&groupExpenseId=$groupExpenseId"
        AndroidNetworking.get(getString(R.string.url) + params).setTag("DetailsExpensesToTakeFromOthers")
            .setPriority(Priority.LOW).build()
            .getAsObject(
                SplitExpenseDetailsTakeFromOtherItems::class.java,
                object : ParsedRequestListener<SplitExpenseDetailsTakeFromOtherItems> {
                    override fun onResponse(res: SplitExpenseDetailsTakeFromOtherItems) {
                        // The progress bar is hidden on both success and error, so it does not
                        // stay visible after the request ends.
                        progressBar.visibility = View.GONE
                        // Replaces the adapter's content with the list parsed from the reply.
                        detailsAdapter.setListItem(res.splitExpenseDetailsTakeFromOtherResponse)
                    }

                    override fun onError(anError: ANError) {
                        progressBar.visibility = View.GONE
                        anError.printStackTrace()
                        toast("Error: ${anError.errorDetail}")
                    }
                })
    }
}
