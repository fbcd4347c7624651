/*
 * Lets the user record a split expense: device contacts are loaded into a chips input for picking
 * friends, a date comes from a date picker, an optional cropped image comes through ImageCrop, and
 * everything is posted with addSpitWiseDetails. onCreate reads the session user, loads contacts or
 * asks for access, and wires the click handlers. Permission and activity results are routed either
 * to the contact loader or to ImageCrop. The cropped file waits in imgFile until submit, and
 * success comes back through AddSplitExpensecallBackSuccess, which closes the screen.
 */
package com.galbevia.dailyexpense

import android.Manifest
import android.app.DatePickerDialog
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.ContactsContract
import android.util.Log
import android.view.View
import android.widget.DatePicker
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat

import com.pchmn.materialchips.ChipsInput
import com.pchmn.materialchips.model.ChipInterface
import com.galbevia.dailyexpense.callback.responseCallbacks.AddSplitExpensecallBack
import com.galbevia.dailyexpense.common.PermissionUtils
import com.galbevia.dailyexpense.connectivity.addSpitWiseDetails
import com.galbevia.dailyexpense.model.ContactChip
import com.galbevia.dailyexpense.sessionManager.SessionManager
import com.valvinex.app.config.ImageCrop
import kotlinx.android.synthetic.main.activity_add_split_wise.*

import java.io.File
import java.io.IOException
import java.util.Calendar

/**
 * The activity is itself the image callback, the click listener and the upload callback, so each
 * of these is passed as this.
 */
class AddSplitWiseActivity : AppCompatActivity() , ImageCrop.OnRecyclerSetImageListener  , View.OnClickListener,AddSplitExpensecallBack {

    private val TAG = AddSplitWiseActivity::class.java.toString()
    /**
     * onRequestPermissionsResult loads contacts for this request code and sends every other code
     * to ImageCrop.
     */
    private val READ_CONTACT_PERMISSION_REQUEST = 3
    /**
     * requestContactPermission compares this with "main". Nothing in this class changes it, so
     * with the default value the rationale branch asks for permission again.
     */
    internal var permission = "main"
    /**
     * performEditPhoto asks for camera and storage permissions under this code, and the results
     * are forwarded to ImageCrop.
     */
    private val PERMISSION_CODE = 112
    lateinit var imageCrop: ImageCrop
    var imgPath:String="";
    lateinit var sessionManager: SessionManager
    var userId=""
    var mobile:String=""
    var name=""
    /**
     * Starts with every device contact; getContactList then replaces it with the de-duplicated
     * list that backs the chip filter.
     */
    var mContactList: ArrayList<ContactChip> = ArrayList()
    /**
     * The chips listener keeps this in step with the chips added and removed. Submit sends it
     * alongside the names and numbers read from mChipsInput.
     */
    var selectedContact = ArrayList<ContactChip>()

    /**
     * onRecyclerImageSet sets this once a crop finishes. It stays null if no image was picked and
     * is then sent as null.
     */
    var imgFile: File? = null;
    private var datePicker: DatePicker? = null
    private var calendar: Calendar? = null
    /**
     * Today's date, captured in onCreate and used as the picker's starting selection; month is
     * zero-based, like Calendar.MONTH.
     */
    private var year = 0
    private var month = 0
    private var day = 0

    /**
     * ImageCrop calls this with the cropped result; the bitmap is shown and the file kept for
     * upload, while the base64 string is ignored.
     */
    override fun onRecyclerImageSet(imageToShow: Bitmap?, imageBase64: String, cropFile: File?) {
        try {
            imgPreview.setImageBitmap(imageToShow)
            imgFile = cropFile
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before checkContactPermission, because loading contacts fills mChipsInput.
        setContentView(R.layout.activity_add_split_wise)

        sessionManager = SessionManager(this)

        // Get Current Date
        calendar = Calendar.getInstance()

        year = calendar!!.get(Calendar.YEAR)
        month = calendar!!.get(Calendar.MONTH)
        day = calendar!!.get(Calendar.DAY_OF_MONTH)


        val user: HashMap<String, String> = sessionManager.getUserDetails()

         // Each of these keys must be in the session map, or the !! throws and onCreate fails.
         userId = user["userId"]!!
        name= user["name"]!!
        mobile = user["mobile"]!!

        // Contacts load now if access is already granted; otherwise they load later, from
        // onRequestPermissionsResult.
        checkContactPermission()
        // imageCrop must exist before addImage is clicked and before any result callback that
        // forwards to it.
        imageCrop = ImageCrop(this, "profile", this)


        mChipsInput.addChipsListener(object : ChipsInput.ChipsListener {
            override fun onChipAdded(chip: ChipInterface, newSize: Int) {
                Log.e(TAG, "chip added, $newSize")
                // The cast assumes every chip is a ContactChip, which holds because the filter
                // list contains only ContactChip objects.
                selectedContact.add(chip as ContactChip)
            }

            override fun onChipRemoved(chip: ChipInterface, newSize: Int) {
                Log.e(TAG, "chip removed, $newSize")
                selectedContact.remove(chip as ContactChip)

            }

            override fun onTextChanged(text: CharSequence) {
                Log.e(TAG, "text changed: $text")

            }
        })

        addImage.setOnClickListener(this)
        layoutDate.setOnClickListener(this)
        btnSubmit.setOnClickListener(this)
    }




    override fun onClick(v: View?) {

        // v is taken as non-null; only the three views registered in onCreate are routed here.
        when (v!!.id) {
            R.id.layoutDate -> {
                val datePickerDialog = DatePickerDialog(
                    v.context,
                    object : DatePickerDialog.OnDateSetListener{
                        // Only the label changes. The year, month and day fields keep today's
                        // date, so reopening the picker starts from today again.
                        override fun onDateSet(picker: DatePicker?, selectedYear: Int, selectedMonth: Int, selectedDay: Int) {
                            // DatePicker months are zero-based
                            txtSubmissionDate.text = "$selectedYear-${selectedMonth + 1}-$selectedDay"
                        }
                    }, year, month, day
                )
                datePickerDialog.show()
            }

            R.id.btnSubmit -> {

                var friends= ArrayList<String>()
                var friendContact= ArrayList<String>()

                // Names and numbers are read from the chips input itself, not from
                // selectedContact.
                val list : List<ContactChip> = mChipsInput.selectedChipList as List<ContactChip>
                var userName: String=""
                for (i in list){
                    // Builds e.g. "Ann (15550100), Bob (), " with a trailing separator; a null
                    // info shows as empty brackets and is sent as an empty contact.
                    userName= userName+i.label+" ("+ (i.info ?: "")+")"+", "
                    friends.add(i.label)
                    friendContact.add(i.info ?: "")
                }

                txtSelectedUser.setText(userName)

                val description = txtDescription.text.toString()
                // Amount and date are sent as raw text; if no date was picked, whatever the date
                // field already shows is sent.
                val expense = txtAmount.text.toString()
                val date = txtSubmissionDate.text.toString()


                // The bar is shown before the upload starts and is handed to addSpitWiseDetails
                // along with the data.
                progressBar.visibility= View.VISIBLE
                addSpitWiseDetails(this,userId,description,expense,progressBar,
                    selectedContact,imgFile,mobile,date,friends,friendContact,this)
            }


            R.id.addImage -> {
                performEditPhoto()
            }
        }
    }

    /**
     * Runs when addSpitWiseDetails reports success, closing the screen.
     */
    override fun AddSplitExpensecallBackSuccess() {
        finish()
    }

    /**
     * From Marshmallow up, the picker opens only when camera and write storage are both granted.
     * Otherwise it asks for whichever is missing, or for all three permissions when both are
     * missing. Below Marshmallow the picker opens directly.
     */
    private fun performEditPhoto() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (PermissionUtils.isCameraGranted(this) && PermissionUtils.isWriteStorageGranted(this))
                    showPictureDialog()
                else if (!PermissionUtils.isCameraGranted(this) && !PermissionUtils.isWriteStorageGranted(this))
                    PermissionUtils.requestPermissions(
                        this,
                        PERMISSION_CODE,
                        arrayOf(
                            Manifest.permission.CAMERA,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE
                        )
                    )
                else if (!PermissionUtils.isCameraGranted(this))
                    PermissionUtils.requestPermissions(
                        this,
                        PERMISSION_CODE,
                        arrayOf(Manifest.permission.CAMERA)
                    )

                else if (!PermissionUtils.isWriteStorageGranted(this))
                    PermissionUtils.requestPermissions(
                        this,
                        PERMISSION_CODE,
                        arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    )
            } else
                showPictureDialog()
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun showPictureDialog() {
        imageCrop.getImage()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Request code 1 is passed on as a camera result; any other code reaches ImageCrop
            // only when data is present.
            1 -> imageCrop.getCameraActivityResult(requestCode, resultCode, data)
            else -> if (data != null) imageCrop.getActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Reads every contact with its photo thumbnail and one phone number, keeps one contact per
     * number, and sets the result as the chips' filter list.
     */
    private fun getContactList() {

        val cr = contentResolver
        val cur: Cursor? = cr.query(
            ContactsContract.Contacts.CONTENT_URI,
            null, null, null, null
        )

        if (cur != null) {
            while (cur.moveToNext()) {
                val id = cur.getString(
                    cur.getColumnIndex(ContactsContract.Contacts._ID)
                )
                val name = cur.getString(
                    cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME)
                )
                val thumb = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.PHOTO_THUMBNAIL_URI))

                val uri = if (thumb == null) null else Uri.parse(thumb)

                var phoneNo: String?=null
                // HAS_PHONE_NUMBER is read as text and parsed before the comparison; contacts
                // without a number keep phoneNo null.
                if (cur.getString(
                        cur.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER
                        )
                    ).toInt() > 0
                ) {
                    val pCur = cr.query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                        null,
                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                        arrayOf(id), null
                    )
                    // When a contact has several numbers, each one overwrites the last, so the
                    // contact keeps only its final number.
                    while (pCur != null && pCur.moveToNext()) {
                        phoneNo = pCur.getString(
                            pCur.getColumnIndex(
                                ContactsContract.CommonDataKinds.Phone.NUMBER
                            )
                        )

                        // Spaces go first, then every remaining non-digit, so "+1 555-0100" ends
                        // as "15550100".
                        phoneNo = phoneNo!!.replace("\\s".toRegex(), "")
                        phoneNo = phoneNo.replace("[\\D]".toRegex(), "")

                    }
                    pCur!!.close()
                }

                val mchip = ContactChip()
                mchip.id = id
                mchip.avatarUri = uri
                mchip.name = name
                mchip.phoneNumber = phoneNo
                mContactList.add(mchip)

            }



            cur.close()
        }


        // Drop contacts sharing the same phone number
        val seen = HashSet<Pair<String?, String?>>()
        val newMyList = ArrayList<ContactChip>()

        for (myObj in mContactList) {
            // Only the first contact is kept for each phone number; contacts without a number
            // share none, so all of them are kept.
            if (myObj.phoneNumber == null || seen.add(Pair(myObj.phoneNumber, myObj.phoneNumber))) {
                newMyList.add(myObj)
            }

        }


        mContactList=newMyList

        // Contacts become pickable only from here, so if access is never granted the chips input
        // gets no filter list.
        mChipsInput.setFilterableList(mContactList);




    }


    fun checkContactPermission() {
        // Since this runs from onCreate, READ_CONTACTS is checked each time the screen is created.
        val permissionCheck = ActivityCompat.checkSelfPermission(this, android.Manifest.permission.READ_CONTACTS)
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestContactPermission()
        } else {
            getContactList()
        }
    }

    private fun requestContactPermission() {
        // When a rationale is due, contacts load at once if permission differs from "main";
        // otherwise the request is issued again.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_CONTACTS)) {
            if (permission != "main") {
                getContactList()
            } else {
                ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_CONTACTS), READ_CONTACT_PERMISSION_REQUEST)
            }
        } else {
            ActivityCompat.requestPermissions(this, arrayOf(android.Manifest.permission.READ_CONTACTS), READ_CONTACT_PERMISSION_REQUEST)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (requestCode) {
            // Contacts load only when exactly one result came back and that result is a grant.
            READ_CONTACT_PERMISSION_REQUEST -> if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getContactList()
            } else {
                Toast.makeText(this, "Write storage permission was NOT granted.", Toast.LENGTH_SHORT).show()
            }
            else -> {
                // PERMISSION_CODE results and ImageCrop's camera and storage requests end up here;
                // ImageCrop acts on its own request codes.
                imageCrop.getRequestPermissionsResult(requestCode, permissions, grantResults)
                // super is called only for these forwarded codes, not for the contacts request.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults)
            }
        }
    }

}
