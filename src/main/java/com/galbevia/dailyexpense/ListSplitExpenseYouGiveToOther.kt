/*
 * Lists the splits in which the current user gives money to others. onCreate reads the user's
 * mobile number from the session, attaches an empty adapter to the list, then calls getList, which
 * shows the progress bar and starts a GET request keyed by that number. The parsed reply goes to
 * the adapter, and both callbacks hide the progress bar, so the adapter and views must exist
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
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.galbevia.dailyexpense.adapter.SplitExpenseUGiveToOtherAdapter
import com.galbevia.dailyexpense.common.toast
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherItems
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse
import com.galbevia.dailyexpense.sessionManager.SessionManager
import kotlinx.android.synthetic.main.activity_list_split_wise.*

class ListSplitExpenseYouGiveToOther : AppCompatActivity() {
    var listItems: ArrayList<SplitExpenseUGiveToOtherResponse> = ArrayList()
    lateinit var linearLayoutManager: LinearLayoutManager
    var userContactNo: String = ""
    lateinit var sessionManager: SessionManager
    lateinit var splitExpenseAdapter: SplitExpenseUGiveToOtherAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_split_wise)
        sessionManager = SessionManager(this)
        val user: HashMap<String, String> = sessionManager.getUserDetails()
        // The session must hold a "mobile" entry; if it is missing, !! throws and the activity
        // fails to start.
        userContactNo = user["mobile"]!!
        val fab: FloatingActionButton = findViewById(R.id.fab)
        // This screen only lists entries, so the add button in the layout is hidden.
        fab.visibility = View.GONE
        recyclerView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.smoothScrollToPosition(0)

        // This must be assigned before getList, because the response callback writes into this
        // lateinit adapter.
        splitExpenseAdapter = SplitExpenseUGiveToOtherAdapter(this)
        recyclerView.adapter = splitExpenseAdapter


        getList()

    }

    private fun getList() {
        try {
            progressBar.visibility = View.VISIBLE
            splittedExpenseList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun splittedExpenseList() {
        // The query is appended to the base URL from resources; for example, contactNo 12345 gives
        // "?method=ListOfSplittedExpensesToGiveOthers&contactNo=12345".
        val query = "?method=ListOfSplittedExpensesToGiveOthers&contactNo=$userContactNo"

        AndroidNetworking.get(getString(R.string.url) + query)
            .setTag("ListOfSplittedExpensesToGiveOthers")
            .setPriority(Priority.LOW)
            .build()
            .getAsObject(SplitExpenseUGiveToOtherItems::class.java,
                object : ParsedRequestListener<SplitExpenseUGiveToOtherItems> {
                    override fun onResponse(res: SplitExpenseUGiveToOtherItems) {
                        progressBar.visibility = View.GONE
                        // Passes the parsed list to the adapter, which is what fills the screen.
                        splitExpenseAdapter.setListItem(res.splitExpenseUGiveToOtherResponse)
                    }

                    override fun onError(anError: ANError) {
                        progressBar.visibility = View.GONE
                        anError.printStackTrace()
                        this@ListSplitExpenseYouGiveToOther.toast("Error: ${anError.errorDetail}")
                    }
                })

    }

}
