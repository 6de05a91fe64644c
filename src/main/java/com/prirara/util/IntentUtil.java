package com.prirara.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Starts the system picture screens.
 */
public class IntentUtil {

    /** Request code of the gallery pick; the result's data holds the picture Uri. */
    public static final int GALLERY_CODE = 0;

    /**
     * Opens the gallery to pick one picture; the result comes back with request code 0.
     */
    public static void pickPhotoFromGallery(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY_CODE);
    }

    /**
     * Opens the camera, which writes the photo to dir + imageName; the result comes back with
     * requestCode and no data. The camera gets the file as a content Uri of the app's FileProvider
     * (AndroidManifest.xml, res/xml/file_paths.xml), allowed to write it: Android 7 and later refuse
     * to hand a file:// Uri to another app.
     */
    public static void takePhoto(Activity activity, String dir, String imageName, int requestCode) {
        File folder = new File(dir);
        if (!folder.exists()) {
            folder.mkdirs();
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        Uri photo = FileProvider.getUriForFile(activity, "com.elvito.PriraraAndroid", new File(folder, imageName));
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photo);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, requestCode);
    }
}
