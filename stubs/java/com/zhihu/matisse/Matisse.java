// Stand-in for the Matisse image picker (not served): the app picks with the system's
// ACTION_GET_CONTENT (ImageUtils.pickImage), whose result holds the one picked image.
package com.zhihu.matisse;

import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public final class Matisse {

    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
