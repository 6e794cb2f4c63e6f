/*
 * Reads a code from a still photo. On first creation it asks a camera app to write a photo to a
 * fixed cache file shared through the FileProvider. When the camera returns OK, it decodes that
 * file and finishes with the text, or with no result when nothing is found. The photo is
 * downsampled until its longer side is at most 1600 px, copied to ARGB pixels and passed to
 * ZXing's MultiFormatReader with TRY_HARDER. The file is deleted after each attempt.
 */
package com.velrevex.app.lib.view.qrcode.zxing.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.velrevex.app.lib.utils.LogUtil;
import com.velrevex.app.lib.utils.ToastUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.EnumMap;
import java.util.Map;

/**
 * 扫描二维码：用相机拍一张照片，从照片中识别二维码，
 * 以 RESULT_OK 和字符串 extra "result" 返回其内容。
 */
public class CaptureActivity extends Activity {

    /**
     * Request code matched in onActivityResult.
     */
    private static final int REQUEST_CAPTURE = 1;
    private File photoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        File dir = new File(getCacheDir(), "qrcode");
        dir.mkdirs();
        // The path is the same every time, so a recreated activity still finds the photo the
        // camera writes.
        photoFile = new File(dir, "capture.jpg");
        if (savedInstanceState != null) {
            // 重建时相机仍在拍照，等待其结果
            return;
        }
        // Removes a stale photo from an earlier run before the new capture.
        photoFile.delete();
        try {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT,
                    FileProvider.getUriForFile(this, getPackageName() + ".fileprovider", photoFile));
            // Grants the camera app write access to the content URI so it can save the full-size
            // photo there.
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivityForResult(intent, REQUEST_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            LogUtil.e("CaptureActivity", e);
            ToastUtils.toastShort(this, "无法打开相机");
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CAPTURE) {
            return;
        }
        if (resultCode == RESULT_OK) {
            String text = decode(photoFile);
            if (text != null) {
                // Without setResult the caller receives RESULT_CANCELED, which covers both a
                // cancelled capture and a failed decode.
                setResult(RESULT_OK, new Intent().putExtra("result", text));
            } else {
                ToastUtils.toastShort(this, "未识别到二维码，请重新扫描");
            }
        }
        // The photo is deleted whether or not the capture succeeded.
        photoFile.delete();
        finish();
    }

    /**
     * Returns null on I/O failure; in bounds-only mode the return is null and the sizes go into
     * options instead.
     */
    private static Bitmap decode(File file, BitmapFactory.Options options) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(file))) {
            return BitmapFactory.decodeStream(in, null, options);
        } catch (IOException e) {
            return null;
        }
    }

    private static String decode(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decode(file, options);
        int sampleSize = 1;
        // Doubles the sample until the longer side divided by it is at most 1600; a 4000 px side
        // gives 2000 at 2 and 1000 at 4, so 4 is used. If the bounds could not be read, the loop
        // does not run and the sample stays 1.
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > 1600) {
            sampleSize *= 2;
        }
        // Fresh options turn inJustDecodeBounds off for the real decode.
        options = new BitmapFactory.Options();
        options.inSampleSize = sampleSize;
        Bitmap bitmap = decode(file, options);
        if (bitmap == null) {
            return null;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // The pixels are already copied out, so the bitmap is released before the slower decode.
        bitmap.recycle();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        try {
            Result result = new MultiFormatReader().decode(
                    new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels))), hints);
            return result.getText();
        } catch (Exception e) {
            LogUtil.e("CaptureActivity decode", e);
            return null;
        }
    }
}
