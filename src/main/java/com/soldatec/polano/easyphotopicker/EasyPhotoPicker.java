/*
 * Wraps the system picture chooser. openPicker() launches ACTION_GET_CONTENT for images with an
 * encoded request code, and the activity's onActivityResult forwards every result to
 * handleResult(). handleResult() recognises its own codes, copies the chosen content to one cache
 * file and reports through the callback. Exactly one callback method runs for each recognised
 * result.
 */
package com.soldatec.polano.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Picks one picture through the system chooser and hands it back as a file in the cache
 * directory. The caller's type travels in the request code: bit 15 marks the picker's own
 * requests and the lower 15 bits hold the type, so types must be below 32768.
 */
public class EasyPhotoPicker {

    private static final int REQUEST_FLAG = 0x8000;
    private static final int TYPE_MASK = 0x7FFF;

    /**
     * Where the picture came from.
     */
    public enum PickerSource { GALLERY, DOCUMENTS, CAMERA }

    /**
     * Receives the outcome of a pick, with the type given to {@link #openPicker}.
     */
    public interface PhotoPickerCallback {
        void onImagesPicked(List<File> imageFiles, PickerSource source, int type);

        void onError(Exception e, PickerSource source, int type);

        void onCanceled(PickerSource source, int type);
    }

    private EasyPhotoPicker() {
    }

    /**
     * Opens a chooser of the apps that can give a picture; the answer goes to the activity's
     * onActivityResult, to be passed on to {@link #handleResult}.
     */
    public static void openPicker(Activity activity, String chooserTitle, int type) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/*")
                .addCategory(Intent.CATEGORY_OPENABLE);
        // Example: type 5 gives request code 0x8005 (32773), while type 40000 is masked to 7232,
        // so larger types do not come back intact.
        activity.startActivityForResult(Intent.createChooser(intent, chooserTitle), REQUEST_FLAG | (type & TYPE_MASK));
    }

    /**
     * Does nothing for request codes that {@link #openPicker} did not issue. Otherwise copies the
     * picked picture to the cache directory and reports it, the cancel or the failure.
     */
    public static void handleResult(int requestCode, int resultCode, Intent data, Activity activity, PhotoPickerCallback callback) {
        // Any code without bit 15, or with higher bits set, falls out here untouched; for example,
        // the crop screen's 203 does.
        if ((requestCode & ~TYPE_MASK) != REQUEST_FLAG) {
            return;
        }
        int type = requestCode & TYPE_MASK;
        if (resultCode != Activity.RESULT_OK) {
            // Cancel always reports GALLERY, because no Uri is available to tell the source.
            callback.onCanceled(PickerSource.GALLERY, type);
            return;
        }

        Uri uri = data == null ? null : data.getData();
        // The source is DOCUMENTS only for a documents-provider Uri on API 19 or later; every
        // other Uri counts as GALLERY.
        PickerSource source = uri != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(activity, uri)
                ? PickerSource.DOCUMENTS : PickerSource.GALLERY;
        List<File> files = new ArrayList<>();
        try {
            if (uri == null) {
                throw new FileNotFoundException("no picture was returned");
            }
            // The same file name is reused, so each pick overwrites the previous copy; callers
            // must use or move the file before picking again.
            File file = new File(activity.getCacheDir(), "picked_image");
            // Copying gives callers a plain File, so they do not need to keep reading through the
            // content Uri later.
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            files.add(file);
        } catch (IOException | SecurityException e) {
            callback.onError(e, source, type);
            return;
        }
        callback.onImagesPicked(files, source, type);
    }
}
