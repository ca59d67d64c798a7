/*
 * Starts the crop screen and reads its answer. activity(uri) returns a builder that writes each
 * option into an Intent as an extra under the keys below, and start() targets CropImageActivity
 * and launches it for result with code 203. The caller's onActivityResult checks that code and
 * passes the data Intent to getActivityResult, which wraps the saved file's Uri. The extra keys
 * are the contract with CropImageActivity, so renaming one on only one side silently drops that
 * option.
 */
package com.soldatec.polano.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Entry point of the crop screen: {@link #activity(Uri)} builds its request and
 * {@link #getActivityResult(Intent)} reads its answer.
 */
public final class CropImage {

    /**
     * Callers compare requestCode with this value in onActivityResult, so it must differ from the
     * other request codes the same activity uses.
     */
    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;

    // extras passed between the builder, CropImageActivity and getActivityResult
    static final String EXTRA_ASPECT_X = "crop_aspect_x";
    static final String EXTRA_ASPECT_Y = "crop_aspect_y";
    static final String EXTRA_SHAPE = "crop_shape";
    static final String EXTRA_GUIDELINES = "crop_guidelines";
    static final String EXTRA_MIN_WIDTH = "crop_min_width";
    static final String EXTRA_MIN_HEIGHT = "crop_min_height";
    static final String EXTRA_MAX_WIDTH = "crop_max_width";
    static final String EXTRA_MAX_HEIGHT = "crop_max_height";
    static final String EXTRA_FORMAT = "crop_format";
    static final String EXTRA_QUALITY = "crop_quality";
    static final String EXTRA_RESULT = "crop_result";

    private CropImage() {
    }

    /**
     * Starts building a crop request for the picture at {@code source}.
     */
    public static ActivityBuilder activity(Uri source) {
        return new ActivityBuilder(source);
    }

    /**
     * The crop screen's answer, or null when there is none (cancelled).
     */
    public static ActivityResult getActivityResult(Intent data) {
        // A cancel sets no data Intent, so data is null and the result is null; a data Intent
        // without the result extra yields a result whose Uri is null.
        return data == null ? null : new ActivityResult(data.getParcelableExtra(EXTRA_RESULT));
    }

    /**
     * Options of one crop request, kept as extras of the intent that starts the crop screen.
     */
    public static final class ActivityBuilder {

        /**
         * Each builder has one Intent: calling a setter twice overwrites the earlier extra, and
         * start() can be called again to relaunch with the same options.
         */
        private final Intent intent = new Intent();

        private ActivityBuilder(Uri source) {
            intent.setData(source);
        }

        public ActivityBuilder setAspectRatio(int x, int y) {
            intent.putExtra(EXTRA_ASPECT_X, x).putExtra(EXTRA_ASPECT_Y, y);
            return this;
        }

        public ActivityBuilder setCropShape(CropImageView.CropShape shape) {
            // The enums are Serializable, so they travel as serializable extras and
            // CropImageActivity casts them back.
            intent.putExtra(EXTRA_SHAPE, shape);
            return this;
        }

        public ActivityBuilder setMinCropResultSize(int width, int height) {
            intent.putExtra(EXTRA_MIN_WIDTH, width).putExtra(EXTRA_MIN_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setMaxCropResultSize(int width, int height) {
            intent.putExtra(EXTRA_MAX_WIDTH, width).putExtra(EXTRA_MAX_HEIGHT, height);
            return this;
        }

        public ActivityBuilder setGuidelines(CropImageView.Guidelines guidelines) {
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            return this;
        }

        public ActivityBuilder setOutputCompressFormat(Bitmap.CompressFormat format) {
            intent.putExtra(EXTRA_FORMAT, format);
            return this;
        }

        public ActivityBuilder setOutputCompressQuality(int quality) {
            intent.putExtra(EXTRA_QUALITY, quality);
            return this;
        }

        /**
         * Opens the crop screen; its answer comes back to {@code activity} with request code 203.
         */
        public void start(Activity activity) {
            // The class is set only now because the builder has no Context before start().
            intent.setClass(activity, CropImageActivity.class);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    /**
     * What the crop screen returned: the file Uri of the saved crop.
     */
    public static final class ActivityResult {

        private final Uri uri;

        ActivityResult(Uri uri) {
            this.uri = uri;
        }

        public Uri getUri() {
            return uri;
        }
    }
}
