/*
 * Runs an image pick, crop and deliver flow for a host Activity. A bottom-sheet chooser leads to
 * the camera or the gallery. The picked image lands in a timestamped PNG in the public DCIM
 * directory, is recompressed and sent to a crop screen, and the cropped bitmap is rewritten there.
 * The listener then gets the bitmap, a Base64 PNG of that file and the file itself. Because every
 * launch goes through startActivityForResult and requestPermissions on the activity, the host must
 * forward its result callbacks to getActivityResult or getCameraActivityResult and to
 * getRequestPermissionsResult. createImageFile must run before any result arrives, since it sets
 * timeStamp, storageDir and currentImagePath, which every later step reads.
 */
package com.valvinex.app.config

import android.Manifest
import android.app.Activity
import android.app.Activity.RESULT_OK
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.AsyncTask
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.util.Log
import android.widget.ArrayAdapter
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.FileProvider
import com.galbevia.dailyexpense.R
import com.galbevia.dailyexpense.common.bottomSheetDialogForImagePicker
import com.galbevia.dailyexpense.common.toast
import com.valvinex.app.callbacks.BootomSheetButtonClickImgPicker
import com.theartofdev.edmodo.cropper.CropImage
import com.yalantis.ucrop.UCrop
import id.zelory.compressor.Compressor
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Acts as the bottom-sheet callback: button one starts the camera path and button two starts the
 * gallery path.
 */
class ImageCrop(
    activityContext: Activity,
    activityName: String,
    private val onRecyclerSetImageListener: OnRecyclerSetImageListener
) : BootomSheetButtonClickImgPicker {


    /**
     * Working copy at currentImagePath that is compressed, then cropped; it is assigned only when
     * a camera or gallery result arrives.
     */
    internal lateinit var originalFile: File
    /**
     * setBitmapToImage proceeds only while this is empty; it fills the field, notifies the
     * listener and empties it again within one call.
     */
    internal var imageBase64String: String = ""
    internal var imageToShow: Bitmap? = null
    /**
     * Content URI for the camera output file, built by FileProvider from photoFile.
     */
    var uri: Uri? = null
    var photoFile: File? = null
    /**
     * Target of the cropped PNG; saveCropBitmap sets it, and setBitmapToImage asserts it is
     * non-null.
     */
    internal var cropFile: File? = null
    internal var activityName: String = ""
    /**
     * Written by createImageFile in yyyyMMdd_HHmmss form and reused by saveCropBitmap to rebuild
     * the same file name.
     */
    internal lateinit var timeStamp: String
    internal lateinit var currentImagePath: String
    internal lateinit var storageDir: File
    private val activity: Activity = activityContext
    lateinit var alertDialog: AlertDialog
    var dialogAdapter: ArrayAdapter<String>? = null


    init {
        this.activityName = activityName
    }

    /**
     * Without CAMERA permission it only asks for it; the capture then starts from
     * getRequestPermissionsResult once the permission is granted.
     */
    override fun BtnOneClicked() {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.CAMERA
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestCameraPermission()
        } else {
            // SERIAL_EXECUTOR runs these tasks one at a time, so two quick taps cannot overlap
            // their writes to photoFile and currentImagePath.
            SelectCameraImage().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
        }
    }

    override fun BtnTwoClicked() {
        SelectGalleryImage().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
    }


    /**
     * Prepares the output file and launches the capture app with EXTRA_OUTPUT, so the photo is
     * written to currentImagePath instead of being returned in the result intent.
     */
    inner class SelectCameraImage : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void?): Void? {

            val cameraIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // When no app handles the capture intent, nothing is launched and no message is shown.
            if (cameraIntent.resolveActivity(activity.packageManager) != null) {
                try {
                    photoFile = createImageFile()
                } catch (ex: IOException) {
                    ex.printStackTrace()
                }
                if (photoFile != null) {
                    // FileProvider throws IllegalArgumentException unless the manifest declares
                    // this authority with a path covering the DCIM directory.
                    uri =
                        FileProvider.getUriForFile(
                            activity,
                            "com.example.dailyexpense.provider",
                            photoFile!!
                        )
                    cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // Lets the capture app open the URI it is told to write to.
                    cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    activity.startActivityForResult(cameraIntent, CAMERA_REQUEST)
                }
            }
            return null
        }
    }


    /**
     * createImageFile is called only for its side effects on currentImagePath, timeStamp and
     * storageDir, which getActivityResult later uses as the copy destination.
     */
    inner class SelectGalleryImage : AsyncTask<Void, Void, Void>() {
        override fun doInBackground(vararg params: Void): Void? {
            var photoFile: File? = null
            try {
                photoFile = createImageFile()
            } catch (ex: IOException) {
                ex.printStackTrace()
            }

            if (photoFile != null) {
                val galleryIntent =
                    Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                activity.startActivityForResult(galleryIntent, GALLERY_REQUEST)
            }
            return null
        }
    }

    /**
     * Entry point of the flow; permissions are checked in the order write, then read, and
     * getRequestPermissionsResult continues this same chain after each grant.
     */
    fun getImage() {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestWriteStoragePermission()
        } else if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            requestReadStoragePermission()
        } else {
            createImageFormSelectImageDialogChooser()
        }
    }

    /**
     * Passes this as the callback, so the sheet's two buttons reach BtnOneClicked and
     * BtnTwoClicked.
     */
    private fun createImageFormSelectImageDialogChooser() {
        val selectPicture = activity.getString(R.string.select_picture)
        val openCamera = activity.getString(R.string.open_camera)
        val chooseFromGallery = activity.getString(R.string.choose_from_gallery)
        bottomSheetDialogForImagePicker(
            selectPicture,
            openCamera,
            chooseFromGallery,
            activity,
            this
        )
    }

    /**
     * Dispatches on the request code; both crop codes end in the same save-and-notify steps. Any
     * exception, such as a null cursor, a null path or a failed decode, is caught, logged and
     * shown as a toast.
     */
    fun getActivityResult(requestCode: Int, resultCode: Int, intent: Intent) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == CAMERA_REQUEST) {
                    // The capture app wrote the photo to currentImagePath, so the original is read
                    // from there.
                    originalFile = File(currentImagePath)
                    imageCompress(originalFile)
                    imageToShow = BitmapFactory.decodeFile(originalFile.absolutePath, BitmapFactory.Options())
                    // Android-Image-Cropper returns its result under
                    // CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, which the branch below handles.
                    doCropping(originalFile, PIC_CAMERA_CROP)
                } else if (requestCode == GALLERY_REQUEST) {
                    val selectedImage = intent.data
                    // Asks the content resolver for the DATA column to turn the picked URI into a
                    // file path.
                    val filePath = arrayOf(MediaStore.Images.Media.DATA)
                    val c = activity.contentResolver.query(selectedImage!!, filePath, null, null, null)!!
                    val picturePath: String?
                    try {
                        c.moveToFirst()
                        val columnIndex = c.getColumnIndex(filePath[0])
                        picturePath = c.getString(columnIndex)
                    } finally {
                        c.close()
                    }
                    // A null picturePath makes File throw here, which the outer catch turns into
                    // the error toast.
                    val file = File(picturePath)
                    originalFile = File(currentImagePath)
                    // The gallery image is copied so that compression overwrites the copy and not
                    // the user's original; copyFile does nothing when the source is missing.
                    copyFile(file, originalFile)

                    imageCompress(originalFile)
                    imageToShow = BitmapFactory.decodeFile(originalFile.absolutePath, BitmapFactory.Options())
                    doCropping(originalFile, PIC_GALLERY_CROP)
                } else if (requestCode == UCrop.REQUEST_CROP) {
                    val resultUri = UCrop.getOutput(intent)
                    imageToShow =
                        MediaStore.Images.Media.getBitmap(activity.contentResolver, resultUri)
                    // Writes the bitmap to disk and sets cropFile before setBitmapToImage reads
                    // it.
                    imageToShow = saveCropBitmap(imageToShow)
                    setBitmapToImage(imageToShow)
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    val result = CropImage.getActivityResult(intent)
                    val resultUri = result.uri
                    imageToShow =
                        MediaStore.Images.Media.getBitmap(activity.contentResolver, resultUri)
                    imageToShow = saveCropBitmap(imageToShow)
                    setBitmapToImage(imageToShow)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(e.message, "Error")
            activity.toast("Error: the picture could not be loaded")
        }

    }

    /**
     * Covers the camera and crop steps like getActivityResult, but accepts a null intent, which
     * capture apps commonly return when EXTRA_OUTPUT is set.
     */
    fun getCameraActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == CAMERA_REQUEST) {
                    originalFile = File(currentImagePath)
                    imageCompress(originalFile)
                    imageToShow = BitmapFactory.decodeFile(originalFile.absolutePath, BitmapFactory.Options())
                    doCropping(originalFile, PIC_CAMERA_CROP)
                } else if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
                    // The cropped image comes with the crop result; uri is only the camera's source.
                    val resultUri = CropImage.getActivityResult(intent).uri
                    imageToShow = MediaStore.Images.Media.getBitmap(activity.contentResolver, resultUri)
                    imageToShow = saveCropBitmap(imageToShow)
                    setBitmapToImage(imageToShow)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            Log.i(e.message, "Error")
            activity.toast("Error: the picture could not be loaded")
        }

    }


    /**
     * Decodes the whole file and re-encodes it as PNG, where the quality of 100 has no effect.
     * Base64.DEFAULT inserts line breaks into the output.
     */
    private fun createBase64StringFromImageFile(originalFile: File): String {
        val bm = BitmapFactory.decodeFile(originalFile.absolutePath)
        val baos = ByteArrayOutputStream()
        bm.compress(Bitmap.CompressFormat.PNG, 100, baos) //bm is the bitmap object
        val byteArrayImage = baos.toByteArray()
        return Base64.encodeToString(byteArrayImage, Base64.DEFAULT)
    }

    /**
     * Reads currentImagePath, which by now holds the cropped PNG that saveCropBitmap wrote to the
     * same name.
     */
    private fun setBitmapToImage(imageToShow: Bitmap?) {
        if (imageBase64String == "") {
            imageBase64String = createBase64StringFromImageFile(File(currentImagePath))
            onRecyclerSetImageListener.onRecyclerImageSet(imageToShow, imageBase64String, cropFile!!)
            imageBase64String = ""
        }
    }


    /**
     * Copies the source's full size from position 0; FileOutputStream truncates any existing
     * destination first.
     */
    @Throws(IOException::class)
    private fun copyFile(sourceFile: File, destFile: File) {
        if (!sourceFile.exists()) {
            return
        }
        var source: FileChannel? = null
        var destination: FileChannel? = null
        try {
            source = FileInputStream(sourceFile).channel
            destination = FileOutputStream(destFile).channel
            destination?.transferFrom(source, 0, source!!.size())
        } finally {
            source?.close()
            destination?.close()
        }

    }


    /**
     * Compresses to PNG through Compressor at quality 75, then rewrites originalFile with the
     * result; callers pass originalFile, so the file that was read is replaced.
     */
    fun imageCompress(sourceFile: File) {
        var compressedImageBitmap: Bitmap? = null
        try {
            compressedImageBitmap = Compressor(activity)
                .setQuality(75)
                .setCompressFormat(Bitmap.CompressFormat.PNG)
                .compressToBitmap(sourceFile)
        } catch (e: IOException) {
            e.printStackTrace()
        }

        if (originalFile.exists()) {
            originalFile.delete()
            val bytes = ByteArrayOutputStream()
            // If Compressor threw above, the bitmap is null and this assertion throws, which
            // reaches the caller's catch.
            compressedImageBitmap!!.compress(Bitmap.CompressFormat.PNG, 0 /*ignored for PNG*/, bytes)
            val bitmapData = bytes.toByteArray()
            val fileOutputStream: FileOutputStream
            try {
                fileOutputStream = FileOutputStream(originalFile)
                fileOutputStream.write(bitmapData)
                fileOutputStream.flush()
                fileOutputStream.close()

            } catch (e: IOException) {
                e.printStackTrace()

            }

        }

    }

    /**
     * Opens the crop screen with flipping disabled; start(activity) routes the result to the
     * activity's onActivityResult. Failures are only logged, so the flow stops without a toast.
     */
    private fun doCropping(image: File, request_code: Int) {

        try {

            CropImage.activity(Uri.fromFile(image))
                .setAllowFlipping(false)
                .setCropMenuCropButtonIcon(R.drawable.ic_done_white_24dp)
                .start(activity)

        } catch (e: Exception) {
            Log.d("ImageCrop", "Crop Error" + e.toString())

        }

    }


    /**
     * Deletes the existing file at currentImagePath and rebuilds cropFile from storageDir and
     * timeStamp, which gives the same path createImageFile produced, then writes the bitmap there
     * at PNG quality 100. The bitmap is returned unchanged; a null bitmap throws inside the try,
     * leaving cropFile set but unwritten.
     */
    fun saveCropBitmap(imageToShow: Bitmap?): Bitmap? {

        cropFile = File(currentImagePath)
        if (cropFile!!.exists()) {
            cropFile!!.delete()
            cropFile = File("$storageDir/$timeStamp.png")
        }
        try {
            val fos = FileOutputStream(cropFile!!)
            imageToShow!!.compress(Bitmap.CompressFormat.PNG, 100, fos)

            fos.flush()
            fos.close()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return imageToShow
    }


    /**
     * Each call replaces timeStamp, storageDir and currentImagePath; no file is created on disk
     * here, since the capture app or copyFile creates it. Two calls within the same second yield
     * the same name.
     */
    @Throws(IOException::class)
    private fun createImageFile(): File {
        // Create an image file name
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        this.timeStamp = timeStamp
        this.storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
        val image = File("$storageDir/$timeStamp.png")
        try {
            currentImagePath = image.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return image
    }


    /**
     * Both branches make the same request; the chooser opens from getRequestPermissionsResult once
     * read access is granted.
     */
    private fun requestReadStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.READ_EXTERNAL_STORAGE
            )
        ) {
            // When a rationale applies, the permission is asked for again; the chooser opens on grant.
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_STORAGE_PERMISSION_REQUEST
            )
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE),
                READ_STORAGE_PERMISSION_REQUEST
            )
        }
    }

    /**
     * Both branches make the same request; on grant, getRequestPermissionsResult goes on to ask
     * for read access.
     */
    private fun requestWriteStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_STORAGE_PERMISSION_REQUEST
            )
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                WRITE_STORAGE_PERMISSION_REQUEST
            )
        }
    }


    /**
     * In the rationale branch the chooser is shown again right after the request, while the
     * permission dialog is still pending.
     */
    private fun requestCameraPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(
                activity,
                Manifest.permission.CAMERA
            )
        ) {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST
            )
            createImageFormSelectImageDialogChooser()
        } else {
            ActivityCompat.requestPermissions(
                activity,
                arrayOf(Manifest.permission.CAMERA),
                CAMERA_PERMISSION_REQUEST
            )
        }
    }

    /**
     * A grant counts only when grantResults holds exactly one entry and it is granted, so an empty
     * array from a cancelled request shows the toast. Request codes not listed here are ignored.
     */
    fun getRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                SelectCameraImage().executeOnExecutor(AsyncTask.SERIAL_EXECUTOR)
            } else {
                activity.toast(activity.getString(R.string.allow_permisson_message))
            }
        } else if (requestCode == WRITE_STORAGE_PERMISSION_REQUEST) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                requestReadStoragePermission()
            } else {
                activity.toast(activity.getString(R.string.allow_permisson_message))
            }
        } else if (requestCode == READ_STORAGE_PERMISSION_REQUEST) {
            if (grantResults.size == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                createImageFormSelectImageDialogChooser()
            } else {
                activity.toast(activity.getString(R.string.allow_permisson_message))
            }
        }

    }


    /**
     * Receives the cropped bitmap, the Base64 PNG of the saved crop file and that file.
     */
    interface OnRecyclerSetImageListener {
        fun onRecyclerImageSet(imageToShow: Bitmap?, imageBase64: String, cropFile: File?)
    }

    /**
     * Request codes shared by startActivityForResult and requestPermissions; since the host routes
     * results by code, they must not collide with its own codes or those of the crop libraries.
     */
    companion object {

        private val CAMERA_REQUEST = 1
        private val GALLERY_REQUEST = 2
        private val PIC_CAMERA_CROP = 3
        private val PIC_GALLERY_CROP = 4
        private val CAMERA_PERMISSION_REQUEST = 5
        private val READ_STORAGE_PERMISSION_REQUEST = 6
        private val WRITE_STORAGE_PERMISSION_REQUEST = 7
    }


}
