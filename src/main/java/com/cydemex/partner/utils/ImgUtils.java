/*
 * Saves a bitmap as a JPEG at quality 60 in an app folder on external storage, then asks the media
 * scanner to index it. The return value is whether compression succeeded.
 */
package com.cydemex.partner.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Description: 图片处理
 */

public class ImgUtils {
    public static boolean saveImageToGallery(Context context, Bitmap bmp) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "lx18d";
        File appDir = new File(path);
        if (!appDir.exists()) {
            // The mkdir result is ignored. If the folder cannot be made, opening the stream throws
            // and the method returns false.
            appDir.mkdir();
        }
        // The file name comes from the current millisecond, so two saves in the same millisecond
        // write to the same file.
        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(appDir, fileName);
        try (FileOutputStream fos = new FileOutputStream(file)) {
            boolean isSuccess = bmp.compress(Bitmap.CompressFormat.JPEG, 60, fos);
            fos.flush();
            Uri uri = Uri.fromFile(file);
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            return isSuccess;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
