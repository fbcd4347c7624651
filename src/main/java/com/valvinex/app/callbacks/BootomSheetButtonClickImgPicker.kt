/*
 * Two-method callback interface; each no-argument method signals a separate button click.
 */
package com.valvinex.app.callbacks

interface BootomSheetButtonClickImgPicker{
    fun BtnOneClicked()
    fun BtnTwoClicked()
}
