// Stand-in for MaterialChipsInput's chip model: what a chip and a suggestion show.
package com.pchmn.materialchips.model;

import android.graphics.drawable.Drawable;
import android.net.Uri;

public interface ChipInterface {
    Uri getAvatarUri();

    Drawable getAvatarDrawable();

    String getLabel();

    String getInfo();
}
