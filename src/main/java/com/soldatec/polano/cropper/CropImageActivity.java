/*
 * Crop screen. onCreate decodes the picked picture at a reduced size and passes it, with the
 * aspect ratio, shape and guideline options, to CropImageView. The done button takes the view's
 * crop, applies the size limits from the extras, compresses it to a fixed file name in the cache
 * directory and returns that file's Uri. Any failure finishes without setting a result, which the
 * caller sees as RESULT_CANCELED.
 */
package com.soldatec.polano.cropper;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.soldatec.polano.AppLogger;
import com.soldatec.polano.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Crop screen started by {@link CropImage.ActivityBuilder#start}. "Done" saves the crop, scaled
 * into the requested size range, to the cache directory and returns its file Uri with RESULT_OK;
 * cancel, back or a picture that cannot be read return RESULT_CANCELED.
 */
public class CropImageActivity extends AppCompatActivity {

    /** Longest side the picture is decoded at, to keep large photos within memory. */
    private static final int MAX_DECODE_SIDE = 2048;

    private CropImageView cropImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.crop_image_activity);

        Intent intent = getIntent();
        // A null bitmap means the Uri could not be opened or decoded; finishing here without
        // setResult gives the caller RESULT_CANCELED.
        Bitmap bitmap = decode(intent.getData());
        if (bitmap == null) {
            finish();
            return;
        }

        cropImageView = findViewById(R.id.cropImageView);
        // If the aspect extras are missing, the default is 1:1, a square frame.
        cropImageView.setAspectRatio(intent.getIntExtra(CropImage.EXTRA_ASPECT_X, 1), intent.getIntExtra(CropImage.EXTRA_ASPECT_Y, 1));
        // an option left unset gives null: a rectangle without guidelines
        cropImageView.setCropShape((CropImageView.CropShape) intent.getSerializableExtra(CropImage.EXTRA_SHAPE));
        cropImageView.setGuidelines((CropImageView.Guidelines) intent.getSerializableExtra(CropImage.EXTRA_GUIDELINES));
        cropImageView.setImageBitmap(bitmap);

        findViewById(R.id.btnCropDone).setOnClickListener(this::onDoneClicked);
        findViewById(R.id.btnCropCancel).setOnClickListener(this::onCancelClicked);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    private Bitmap decode(Uri source) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the width and height into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            try (InputStream in = getContentResolver().openInputStream(source)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            // The sample size doubles until the longer side fits: 4000x3000 gives 2 and decodes to
            // 2000x1500, and 9000x6000 gives 8 and decodes to 1125x750.
            while (Math.max(options.outWidth, options.outHeight) / options.inSampleSize > MAX_DECODE_SIDE) {
                options.inSampleSize *= 2;
            }
            // The stream is opened again because the first pass consumed it.
            try (InputStream in = getContentResolver().openInputStream(source)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException e) {
            AppLogger.logException(e);
            return null;
        }
    }

    @SuppressWarnings("unused")
    private void onDoneClicked(View view) {
        Intent intent = getIntent();
        Bitmap crop = cropImageView.getCroppedImage();

        // shrink to the maximum size, or grow to the minimum, keeping the aspect ratio
        float scale = 1;
        // Unset limits default to Integer.MAX_VALUE and 0, which never trigger.
        int maxWidth = intent.getIntExtra(CropImage.EXTRA_MAX_WIDTH, Integer.MAX_VALUE);
        int maxHeight = intent.getIntExtra(CropImage.EXTRA_MAX_HEIGHT, Integer.MAX_VALUE);
        int minWidth = intent.getIntExtra(CropImage.EXTRA_MIN_WIDTH, 0);
        int minHeight = intent.getIntExtra(CropImage.EXTRA_MIN_HEIGHT, 0);
        // Too large wins over too small. Example: a 1000x800 crop with a maximum of 500x500 gives
        // scale min(0.5, 0.625) = 0.5 and a 500x400 result, and a 300x200 crop with a minimum of
        // 600x300 gives max(2, 1.5) = 2 and a 600x400 result.
        if (crop.getWidth() > maxWidth || crop.getHeight() > maxHeight) {
            scale = Math.min((float) maxWidth / crop.getWidth(), (float) maxHeight / crop.getHeight());
        } else if (crop.getWidth() < minWidth || crop.getHeight() < minHeight) {
            scale = Math.max((float) minWidth / crop.getWidth(), (float) minHeight / crop.getHeight());
        }
        if (scale != 1) {
            crop = Bitmap.createScaledBitmap(crop, Math.round(crop.getWidth() * scale), Math.round(crop.getHeight() * scale), true);
        }

        Bitmap.CompressFormat format = intent.hasExtra(CropImage.EXTRA_FORMAT)
                ? (Bitmap.CompressFormat) intent.getSerializableExtra(CropImage.EXTRA_FORMAT)
                : Bitmap.CompressFormat.JPEG;
        // JPEG gives cropped.jpeg and PNG gives cropped.png; the name is fixed, so each crop in a
        // format overwrites the previous file.
        File file = new File(getCacheDir(), "cropped." + format.name().toLowerCase(Locale.US));
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality defaults to 90 when the request did not set it.
            crop.compress(format, intent.getIntExtra(CropImage.EXTRA_QUALITY, 90), out);
        } catch (IOException e) {
            AppLogger.logException(e);
            finish();
            return;
        }

        // CropImage.getActivityResult reads this Uri back under the same EXTRA_RESULT key.
        setResult(RESULT_OK, new Intent().putExtra(CropImage.EXTRA_RESULT, Uri.fromFile(file)));
        finish();
    }

    @SuppressWarnings("unused")
    private void onCancelClicked(View view) {
        setResult(RESULT_CANCELED);
        finish();
    }
}
