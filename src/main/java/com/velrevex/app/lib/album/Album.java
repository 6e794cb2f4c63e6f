/*
 * Picks photos through the system picker and camera and turns the result into local file paths. A
 * builder's start saves the already-checked paths, the allowed count and, when a camera shot is
 * offered, the target file in static fields, then launches the chooser. The caller passes the
 * returned Intent to parseResult, which reads those fields. Content URIs are copied into an
 * "album" folder under the app cache. Because this state is static, only one pick can be pending
 * at a time, and start must come before parseResult.
 */
package com.velrevex.app.lib.album;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;

import com.velrevex.app.lib.application.BaseApplication;
import com.velrevex.app.lib.utils.LogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片：交给系统的图片选择器和相机，parseResult 把返回结果变成本地文件路径。
 * 相机照片和预览经 FileProvider（authority：包名 + ".fileprovider"）传给其他应用。
 * 界面颜色、列数由系统界面决定，这里只为调用方式保留。
 */
public class Album {

    /** 上次 start 时已选的照片、可选张数和相机照片文件，parseResult 用 */
    private static ArrayList<String> sCheckedList = new ArrayList<>();
    /**
     * Zero or a negative value means parseResult applies no limit.
     */
    private static int sSelectCount = 1;
    private static File sCameraFile;

    public static AlbumBuilder album(Activity activity) {
        return new AlbumBuilder(activity, null);
    }

    public static AlbumBuilder album(Fragment fragment) {
        return new AlbumBuilder(null, fragment);
    }

    public static GalleryBuilder gallery(Activity activity) {
        return new GalleryBuilder(activity);
    }

    /**
     * 已选照片加上新选（或刚拍）的照片，超过可选张数时新照片优先
     */
    public static ArrayList<String> parseResult(Intent data) {
        // Uses the application context because this static method has no caller context.
        Context context = BaseApplication.appContext;
        // Starts from the paths saved by start, so an earlier selection is kept.
        ArrayList<String> result = new ArrayList<>(sCheckedList);
        List<Uri> uris = new ArrayList<>();
        // Multiple picks arrive as ClipData and a single pick only in getData; ClipData is checked
        // first.
        if (data != null && data.getClipData() != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        // The camera file is used only when the picker returned nothing and the file has content;
        // a missing or empty file gives length 0.
        if (uris.isEmpty() && sCameraFile != null && sCameraFile.length() > 0) {
            result.add(sCameraFile.getPath());
        }
        for (Uri uri : uris) {
            String path = toPath(context, uri);
            if (path != null) {
                result.add(path);
            }
        }
        // Cleared so that a later result with no new start cannot reuse this shot.
        sCameraFile = null;
        // Drops entries from the front, the oldest first: with a limit of 3, two saved paths and
        // two new ones, the first saved path is removed, leaving one saved path and two new ones.
        while (sSelectCount > 0 && result.size() > sSelectCount) {
            result.remove(0);
        }
        return result;
    }

    private static String toPath(Context context, Uri uri) {
        // A file URI already points to a local path and is used directly.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // nanoTime keeps the names distinct when several URIs are copied in one call.
        File file = new File(albumDir(context), "IMG_" + System.nanoTime() + ".jpg");
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    out.close();
                }
            } finally {
                if (in != null) {
                    in.close();
                }
            }
            return file.getPath();
        } catch (Exception e) {
            // Any failure is logged, the partial copy is deleted and null is returned, so
            // parseResult skips that entry.
            LogUtil.e("Album copy " + uri, e);
            file.delete();
            return null;
        }
    }

    private static File albumDir(Context context) {
        File dir = new File(context.getCacheDir(), "album");
        // Creates the folder if it does not exist; an existing folder is left as it is.
        dir.mkdirs();
        return dir;
    }

    private static Uri shareUri(Context context, File file) {
        // getUriForFile throws IllegalArgumentException for a file outside the provider's
        // configured paths, and start catches that for the camera file.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
    }

    public static class AlbumBuilder {
        private Activity activity;
        private Fragment fragment;
        private int requestCode;
        private int selectCount = 1;
        private boolean camera;
        private ArrayList<String> checkedList;

        AlbumBuilder(Activity activity, Fragment fragment) {
            this.activity = activity;
            this.fragment = fragment;
        }

        public AlbumBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public AlbumBuilder toolBarColor(int color) {
            return this;
        }

        public AlbumBuilder statusBarColor(int color) {
            return this;
        }

        public AlbumBuilder navigationBarColor(int color) {
            return this;
        }

        public AlbumBuilder selectCount(int selectCount) {
            this.selectCount = selectCount;
            return this;
        }

        public AlbumBuilder columnCount(int columnCount) {
            return this;
        }

        public AlbumBuilder camera(boolean camera) {
            this.camera = camera;
            return this;
        }

        public AlbumBuilder checkedList(ArrayList<String> checkedList) {
            this.checkedList = checkedList;
            return this;
        }

        public void start() {
            // Without an activity, the fragment must be attached, because its context is used.
            Context context = activity != null ? activity : fragment.getContext();
            // A copy, so later changes to the caller's list do not affect parseResult.
            sCheckedList = checkedList == null ? new ArrayList<String>() : new ArrayList<>(checkedList);
            sSelectCount = selectCount;
            // Reset so that a camera file from an earlier start never reaches this result.
            sCameraFile = null;

            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            // Multiple selection is requested only when more than one photo is allowed; a picker
            // may ignore the extra.
            if (selectCount > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            Intent chooser = Intent.createChooser(pick, "选择照片");
            // The camera option is added only when camera permission is already granted; nothing
            // here requests the permission.
            if (camera && ContextCompat.checkSelfPermission(context, android.Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                try {
                    File file = new File(albumDir(context), "CAMERA_" + System.currentTimeMillis() + ".jpg");
                    Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    capture.putExtra(MediaStore.EXTRA_OUTPUT, shareUri(context, file));
                    // Grants the camera app write access to the provider URI so it can store the
                    // photo there.
                    capture.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{capture});
                    // Set only after the capture intent is fully built, so a URI failure leaves no
                    // camera file for parseResult.
                    sCameraFile = file;
                } catch (IllegalArgumentException e) {
                    LogUtil.e("Album camera", e);
                }
            }
            // The result returns to whichever of the activity or the fragment launched the
            // chooser.
            if (activity != null) {
                activity.startActivityForResult(chooser, requestCode);
            } else {
                fragment.startActivityForResult(chooser, requestCode);
            }
        }
    }

    public static class GalleryBuilder {
        private Activity activity;
        private int requestCode;
        private ArrayList<String> checkedList;
        private int currentPosition;

        GalleryBuilder(Activity activity) {
            this.activity = activity;
        }

        public GalleryBuilder requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public GalleryBuilder toolBarColor(int color) {
            return this;
        }

        public GalleryBuilder statusBarColor(int color) {
            return this;
        }

        public GalleryBuilder navigationBarColor(int color) {
            return this;
        }

        public GalleryBuilder checkedList(ArrayList<String> checkedList) {
            this.checkedList = checkedList;
            return this;
        }

        public GalleryBuilder currentPosition(int currentPosition) {
            this.currentPosition = currentPosition;
            return this;
        }

        public GalleryBuilder checkFunction(boolean checkFunction) {
            return this;
        }

        /**
         * 用系统的图片查看器显示当前照片；返回后已选照片不变
         */
        public void start() {
            // Saved as the checked list, so a parseResult called after viewing returns these same
            // paths.
            sCheckedList = checkedList == null ? new ArrayList<String>() : new ArrayList<>(checkedList);
            // The limit equals the list size, so when no URIs come back parseResult returns the
            // saved list unchanged.
            sSelectCount = sCheckedList.size();
            sCameraFile = null;
            // An out-of-range position launches nothing, but the saved state has already been
            // replaced.
            if (currentPosition < 0 || currentPosition >= sCheckedList.size()) {
                return;
            }
            try {
                Intent view = new Intent(Intent.ACTION_VIEW);
                view.setDataAndType(shareUri(activity, new File(sCheckedList.get(currentPosition))), "image/*");
                view.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // Started for a result, so the caller's onActivityResult runs after the viewer
                // closes.
                activity.startActivityForResult(view, requestCode);
            } catch (Exception e) {
                // Any failure, such as having no viewer app or a path the provider cannot share,
                // is only logged.
                LogUtil.e("Album gallery", e);
            }
        }
    }
}
