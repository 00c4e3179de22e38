package com.lanbefen.myrecharge;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Copy_File {

    public void copyFile(String fromDir, String fromName, String toDir, String toName) {
        try (InputStream in = new FileInputStream(new File(fromDir, fromName));
             OutputStream out = new FileOutputStream(new File(toDir, toName))) {
            copy(in, out);
        } catch (IOException e) {
            Log.e("Copy_File", "" + e.getMessage());
        }
    }

    /** Copies a picked item's content into the app's cache under its name; answers the copy's path. */
    public String copyPick(Context context, Uri uri, String name) {
        File to = new File(context.getCacheDir(), new File(name != null ? name : uri.getLastPathSegment()).getName());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(to)) {
            copy(in, out);
        } catch (Exception e) {
            Log.e("Copy_File", "" + e.getMessage());
        }
        return to.getPath();
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }
}
