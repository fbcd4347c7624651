/*
 * Entry screen with two buttons, each opening a list screen through the openActivity helper.
 * btnYouOwe opens ListSplitExpenseYouTakeFromOther, and btnOweYou opens
 * ListSplitExpenseYouGiveToOther. No data is passed to either screen.
 */
package com.galbevia.dailyexpense

import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.galbevia.dailyexpense.common.openActivity
import kotlinx.android.synthetic.main.activity_splitwise_home.*

class SplitwiseHome : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splitwise_home)

        btnYouOwe.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivity(ListSplitExpenseYouTakeFromOther::class.java)
            }
        })

        btnOweYou.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                openActivity(ListSplitExpenseYouGiveToOther::class.java)
            }
        })
    }
}
