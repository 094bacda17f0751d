package com.app.xiaopiqiu.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class PathUtil {

    /**
     * The file path behind a picked image: a file:// uri's own path, or the media store's DATA
     * column of a content:// uri; null when neither gives one.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        // Any other uri is queried for the DATA column, and only the first row is read.
        String[] projection = {MediaStore.Images.Media.DATA};
        // try-with-resources closes the cursor on every return. A null cursor falls through to
        // null.
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
            }
        }
        return null;
    }
}
