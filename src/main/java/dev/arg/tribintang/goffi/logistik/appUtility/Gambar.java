package dev.arg.tribintang.goffi.logistik.appUtility;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Gallery picture helper of the check screens: opens the image chooser, scales the picked bitmap
 * and shows it in a preview.
 */
public class Gambar {

    /** Opens the gallery chooser; the pick comes back to the activity's onActivityResult with request code 1. */
    public void showFileChooser(Context context) {
        showFileChooser(context, 1);
    }

    /** Opens the gallery chooser; the pick comes back with the given request code (GRN photo slots 1 to 4). */
    public void showFileChooser(Context context, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        ((Activity) context).startActivityForResult(Intent.createChooser(intent, "Pilih Gambar"), requestCode);
    }

    /** The bitmap scaled down so that its longer side is at most maxSize; a smaller one is returned as it is. */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();
        if (width <= maxSize && height <= maxSize) {
            return image;
        }
        if (width >= height) {
            height = Math.max(1, height * maxSize / width);
            width = maxSize;
        } else {
            width = Math.max(1, width * maxSize / height);
            height = maxSize;
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /** Shows the bitmap in the view and returns it. */
    public Bitmap setToImageView(Bitmap bitmap, ImageView imageView) {
        imageView.setImageBitmap(bitmap);
        return bitmap;
    }
}
