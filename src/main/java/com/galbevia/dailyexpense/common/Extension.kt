/*
 * Gathers Context helpers for starting activities, showing a short message in a bottom sheet
 * instead of a Toast, and reformatting UTC timestamps. A separate helper shows a titled two-button
 * bottom sheet and reports the tapped button through BootomSheetButtonClickImgPicker.
 * convertDateTime relies on toast to report a parse failure before it retries with a second
 * pattern.
 */
package com.galbevia.dailyexpense.common

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.model.SplitExpenseUGiveToOtherResponse
import com.valvinex.app.callbacks.BootomSheetButtonClickImgPicker

import java.text.SimpleDateFormat
import java.util.TimeZone

/**
 * Starts the given activity class with an Intent that carries no extras.
 */
fun <T> Context.openActivity(activityName: Class<T>) {
    val mIntent = Intent(this, activityName)
    startActivity(mIntent)
}

fun <T> Context.openActivityWithData(
    activityName: Class<T>,
    item: SplitExpenseUGiveToOtherResponse
) {
    val mIntent = Intent(this, activityName)
    startActivity(mIntent)
}


/**
 * Shows the message in a bottom sheet rather than a system Toast. Back and outside taps are
 * disabled, so it closes only when the 3000 ms timer fires or its screen is destroyed.
 */
fun Context.toast(message: String) {
    val mDialogView =
        LayoutInflater.from(this).inflate(R.layout.toast_bottom_sheet_dialog, null)
    val dialogLayout =
        BottomSheetDialog(
            this,
            R.style.BottomSheetCustomDialog
        )
    dialogLayout.setContentView(mDialogView)
    dialogLayout.setCancelable(false)
    dialogLayout.setCanceledOnTouchOutside(false)
    dialogLayout.show()
    (this as? LifecycleOwner)?.lifecycle?.addObserver(object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        fun onDestroy() = dialogLayout.dismiss()
    })

    // The !! fails at once if the inflated layout has no tvToastMessage view.
    val dialogueTitle: AppCompatTextView = dialogLayout.findViewById(R.id.tvToastMessage)!!
    dialogueTitle.text = message
    // A no-argument Handler binds to the calling thread's Looper, so toast must run on a thread
    // that has one, normally the main thread.
    Handler().postDelayed({
        dialogLayout.dismiss()
    }, 3000)

}

/**
 * Turns a UTC timestamp such as "...T14:30:00.000Z" into device-local text; in a UTC+1 zone the
 * time part becomes "03:30 PM".
 */
@SuppressLint("SimpleDateFormat")
fun Context.convertDateTime(olddate: String): String {
    var newDate = ""
    var inFormat =  SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'")
    // The 'Z' is matched as a literal, not read as a zone, so UTC has to be set here or the time
    // would be read in the device zone.
    inFormat.timeZone = TimeZone.getTimeZone("UTC")
    // Uses the device's default zone and locale; "hh" with "a" gives a 12-hour clock.
    var formatter =  SimpleDateFormat("dd MMM yyyy hh:mm a")
    try {
        newDate = inFormat.parse(olddate).let { formatter.format(it) }
    } catch (e: Exception) {
        // This second pattern handles input without milliseconds; the "date error" sheet is shown
        // even when this retry succeeds.
        toast("date error")
        // fall back to timestamps without milliseconds
        inFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'")
        inFormat.timeZone = TimeZone.getTimeZone("UTC")
        formatter = SimpleDateFormat("dd MMM yyyy hh:mm a")

        newDate = inFormat.parse(olddate).let { formatter.format(it) }
    }

    return newDate;

}


/**
 * Unlike toast, this sheet keeps the default cancel behaviour, so a back press or an outside tap
 * closes it without running either callback.
 */
fun bottomSheetDialogForImagePicker(
    dialogueTitleText: String,
    btnOneText: String,
    btnTwoText: String,
    activityContext: Context,
    dialog: BootomSheetButtonClickImgPicker
) {
    val mDialogView =
        LayoutInflater.from(activityContext).inflate(R.layout.bottom_sheet_dialog_img_picker, null)
    val dialogLayout =
        BottomSheetDialog(
            activityContext,
            R.style.BottomSheetCustomDialog
        )
    dialogLayout.setContentView(mDialogView)

    dialogLayout.show()
    val d: Dialog = dialogLayout


    val dialogueTitle: AppCompatTextView = d.findViewById(R.id.dialogueTitle)
    dialogueTitle.text = dialogueTitleText

    val btnOne: AppCompatButton = d.findViewById(R.id.btnOne)
    btnOne.text = btnOneText
    val btnTwo: AppCompatButton = d.findViewById(R.id.btnTwo)
    btnTwo.text = btnTwoText
    if (btnOneText.equals("")) {
        btnOne.visibility = View.GONE
    }
    if (btnTwoText.equals("")) {
        btnTwo.visibility = View.GONE
    }

    // Each click dismisses the sheet first and then calls its own callback on dialog.
    d.findViewById<AppCompatButton>(R.id.btnOne).setOnClickListener(View.OnClickListener {
        dialogLayout.dismiss()
        dialog.BtnOneClicked()
    })
    d.findViewById<AppCompatButton>(R.id.btnTwo).setOnClickListener(View.OnClickListener {
        dialogLayout.dismiss()
        dialog.BtnTwoClicked()
    })

}
