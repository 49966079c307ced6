package app.ralvodor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos scaled down to about the size they are shown at, and turns them upright by their
 * EXIF orientation.
 */
public class vfly_BitmapCompression {

    /**
     * Decodes the file with the largest power-of-two reduction that keeps it at least
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeFile(File file, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Turns the bitmap by the file's EXIF orientation; a file without one leaves it as it is.
     */
    public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
        try {
            return rotate(bitmap, new ExifInterface(file.getAbsolutePath()));
        } catch (IOException e) {
            return bitmap;
        }
    }

    /**
     * Reads the image through the content resolver, scaled to at most maxSize on its longer side
     * and turned by its orientation.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSize) throws IOException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        InputStream in = context.getContentResolver().openInputStream(uri);
        BitmapFactory.decodeStream(in, null, options);
        in.close();

        in = context.getContentResolver().openInputStream(uri);
        ExifInterface exif = new ExifInterface(in);
        in.close();

        options.inSampleSize = sampleSize(options, maxSize, maxSize);
        options.inJustDecodeBounds = false;
        in = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
        if (bitmap == null) {
            throw new IOException("Cannot decode " + uri);
        }

        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longer > maxSize) {
            bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSize / longer,
                    bitmap.getHeight() * maxSize / longer, true);
        }
        return rotate(bitmap, exif);
    }

    private static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sample = 1;
        while (options.outWidth / (sample * 2) >= reqWidth && options.outHeight / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap rotate(Bitmap bitmap, ExifInterface exif) {
        int degrees = exif.getRotationDegrees();
        if (bitmap == null || degrees == 0) {
            return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }
}
