// Stand-in for uCrop: its request code and the cropped image's Uri in a result intent.
package com.yalantis.ucrop;

import android.content.Intent;
import android.net.Uri;

public class UCrop {
    public static final int REQUEST_CROP = 301;

    public static Uri getOutput(Intent intent) {
        return intent.getData();
    }
}
