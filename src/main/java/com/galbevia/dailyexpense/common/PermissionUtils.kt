/*
 * Wraps Android runtime-permission checks and requests. Every check goes through
 * ContextCompat.checkSelfPermission and compares the result with PERMISSION_GRANTED; each
 * is*Granted helper tests exactly one manifest permission. The requestPermissions overloads start
 * the system prompt from an activity or a fragment, and the answer arrives in that component's
 * onRequestPermissionsResult with permissionId as the request code.
 */
package com.galbevia.dailyexpense.common

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager

import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

object PermissionUtils {

    /**
     * Stops at the first permission that is not granted; called with no permissions, it returns
     * true.
     */
    fun checkPermissions(context: Context, vararg permissions: String): Boolean {
        for (permission in permissions)
            if (!checkPermission(context, permission)
            ) {
                return false
            }
        return true
    }

    private fun checkPermission(context: Context, permission: String): Boolean {
        return ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    fun isLocationGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    fun isDeviceInfoGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.READ_PHONE_STATE)
    }


    fun isWriteStorageGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun isSMSSendGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.SEND_SMS)
    }


    fun isContactGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.READ_CONTACTS)
    }


    fun isCameraGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.CAMERA)
    }


    fun isAccountGranted(context: Context): Boolean {
        return checkPermission(context, Manifest.permission.GET_ACCOUNTS)
    }

    /**
     * AppCompatActivity is itself a FragmentActivity, so Kotlin picks this more specific overload
     * for it; both activity overloads behave the same.
     */
    fun requestPermissions(
        act: AppCompatActivity,
        permissionId: Int,
        permissions: Array<String>
    ) {
        ActivityCompat.requestPermissions(act, permissions, permissionId)
    }

    fun requestPermissions(
        act: FragmentActivity,
        permissionId: Int,
        permissions: Array<String>
    ) {
        ActivityCompat.requestPermissions(act, permissions, permissionId)
    }

    /**
     * Fragment.requestPermissions sends the result to this fragment's own callback rather than to
     * its host activity's.
     */
    fun requestPermissions(act: Fragment, permissionId: Int, permissions: Array<String>) {
        act.requestPermissions(permissions, permissionId)
    }
}
