/*
 * Follows a receipt picture from the add screen's image button to its preview. The chooser
 * dialog's gallery choice starts an ACTION_PICK, and its result is a URI that the media provider
 * resolves to a file path. The app then starts a crop activity on a file of its own, and the crop
 * result fills the preview and the screen's image file. The provider is SplitExpenseTest.Provider,
 * configured through its static picture field, which must be set before the provider is queried.
 * The second test shows that, without storage permission, the chooser waits for a granted request.
 */
package com.galbevia.dailyexpense;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.ImageView;
import android.widget.TextView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** A gallery picture through the chooser, compress and crop stand-in becomes the add screen's preview and file. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePickTest {

    @Test
    public void galleryPictureIsCroppedAndShown() throws Exception {
        TestSupport.loggedIn("Ira", "ira@pick.example", "9400000001");
        Application app = RuntimeEnvironment.getApplication();
        // All four are granted up front so no permission request interrupts the chooser; the add
        // screen asks for contacts on start, as SplitExpenseTest shows.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_CONTACTS);
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).mkdirs();
        File picture = new File(app.getCacheDir(), "photo.png");
        // A 40 by 30 bitmap filled red is written losslessly, so any pixel of a decoded copy must
        // still be red.
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        SplitExpenseTest.Provider.picture = picture.getPath();
        // Registering under the media authority makes the picked URI reach the provider's DATA
        // branch, which returns the file written above.
        Robolectric.setupContentProvider(SplitExpenseTest.Provider.class, "media");
        Robolectric.setupContentProvider(SplitExpenseTest.Provider.class, ContactsContract.AUTHORITY);
        AddSplitWiseActivity add = Robolectric.buildActivity(AddSplitWiseActivity.class).setup().get();

        add.findViewById(R.id.addImage).performClick();
        TextView gallery = ShadowDialog.getLatestDialog().findViewById(R.id.btnTwo);
        assertEquals("Choose from Gallery", gallery.getText().toString());
        gallery.performClick();
        // The pick is started after the click returns, so it is polled; peek leaves the request in
        // place for the get below.
        TestSupport.waitFor(() -> shadowOf(add).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Returns the picked item as the gallery would, with a URI under the registered media
        // authority.
        shadowOf(add).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        Intent crop = shadowOf(add).getNextStartedActivityForResult().intent;
        // The crop step's input file decodes red at (5, 5), so the picked picture reached it.
        assertEquals(Color.RED, BitmapFactory.decodeFile(crop.getData().getPath()).getPixel(5, 5));
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper's own result code and data go back to the add screen as the answer to the
        // crop request.
        shadowOf(add).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());

        // Both the stored file and the preview are checked, since the screen keeps them
        // separately.
        assertTrue(add.getImgFile().length() > 0);
        assertNotNull(((ImageView) add.findViewById(R.id.imgPreview)).getDrawable());
    }

    @Test
    public void storageDeniedOnceIsAskedAgainBeforeTheChooserOpens() throws Exception {
        TestSupport.loggedIn("Ivo", "ivo@pick.example", "9400000002");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS);
        // READ_EXTERNAL_STORAGE is left ungranted and marked as needing a rationale, which is the
        // state after a user refused it once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        AddSplitWiseActivity add = Robolectric.buildActivity(AddSplitWiseActivity.class).setup().get();

        add.findViewById(R.id.addImage).performClick();
        // No chooser yet: the click only requested the one missing permission.
        assertNull(ShadowDialog.getLatestDialog());
        ShadowActivity.PermissionsRequest asked = shadowOf(add).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE}, asked.requestedPermissions);
        // The grant is recorded and then reported through onRequestPermissionsResult with the
        // request's own code, after which the chooser appears.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        add.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        assertNotNull(ShadowDialog.getLatestDialog());
    }
}
