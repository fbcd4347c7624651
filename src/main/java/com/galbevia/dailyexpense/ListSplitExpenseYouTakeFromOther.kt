/*
 * Lists the splits in which others owe the current user money, and offers a button to add a new
 * split. onCreate reads the user id and mobile number from the session, attaches an empty adapter
 * to the list, starts the request and then wires the add button. getList shows the progress bar,
 * and splittedExpenseList sends a GET request keyed by user id. The parsed reply goes to the
 * adapter, and both callbacks hide the progress bar again.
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
import com.galbevia.dailyexpense.adapter.SplitExpenseUTakeFromOtherAdapter
import com.galbevia.dailyexpense.common.openActivity
import com.galbevia.dailyexpense.common.toast
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse
import com.galbevia.dailyexpense.model.SplitExpenseUTakeFromOtherItems
import com.galbevia.dailyexpense.sessionManager.SessionManager
import kotlinx.android.synthetic.main.activity_list_splitwise_you_owe.*

class ListSplitExpenseYouTakeFromOther : AppCompatActivity(), View.OnClickListener {
    lateinit var linearLayoutManager: LinearLayoutManager
    lateinit var sessionManager: SessionManager
    var listItems: ArrayList<SplitExpenseUGiveToOtherResponse> = ArrayList()
    var userId: String = ""
    var userContactNo: String = ""
    lateinit var splitExpenseAdapter: SplitExpenseUTakeFromOtherAdapter


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_splitwise_you_owe)
        sessionManager = SessionManager(this)
        val user: HashMap<String, String> = sessionManager.getUserDetails()
        // The session must hold both "userId" and "mobile"; a missing key makes !! throw during
        // onCreate.
        userId = user["userId"]!!
        userContactNo = user["mobile"]!!
        recyclerView.setHasFixedSize(true)
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = linearLayoutManager
        recyclerView.smoothScrollToPosition(0)

        // This must be assigned before getList, since onResponse writes into this lateinit
        // adapter.
        splitExpenseAdapter = SplitExpenseUTakeFromOtherAdapter(this)
        recyclerView.adapter = splitExpenseAdapter

        getList()
        val fab: FloatingActionButton = findViewById(R.id.fab)
        // The activity itself handles the click, which is routed through onClick by view id.
        fab.setOnClickListener(this)

    }

    private fun getList() {
        try {
            progressBar.visibility = View.VISIBLE
            splittedExpenseList()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    override fun onClick(view: View?) {
        // Only the add button is registered with this listener, so any other id falls through the
        // when and does nothing.
        when (view!!.id) {

            R.id.fab -> {
                openActivity(AddSplitWiseActivity::class.java)
            }

        }
    }

    fun splittedExpenseList() {
        // Unlike the give-to-others list, this query is keyed by userId rather than by contact
        // number; for example, userId 7 gives
        // "?method=ListOfSplittedExpensesToTakeFromOthers&userId=7".
        val query =
            "?method=ListOfSplittedExpensesToTakeFromOthers&userId=" + userId
        AndroidNetworking.get(getString(R.string.url) + query)
            .setTag("ListOfSplittedExpensesToTakeFromOthers")
            .setPriority(Priority.LOW)
            .build()
            .getAsObject(SplitExpenseUTakeFromOtherItems::class.java,
                object : ParsedRequestListener<SplitExpenseUTakeFromOtherItems> {
                    override fun onResponse(res: SplitExpenseUTakeFromOtherItems) {
                        progressBar.visibility = View.GONE
                        splitExpenseAdapter.setListItem(res.splitExpenseUTakeFromOtherResponse)
                    }

                    override fun onError(anError: ANError) {
                        // The progress bar is hidden on failure as well, so it does not stay
                        // visible; the toast shows the library's error detail.
                        progressBar.visibility = View.GONE
                        anError.printStackTrace()
                        this@ListSplitExpenseYouTakeFromOther.toast("Error: ${anError.errorDetail}")
                    }
                })

    }

}
