package edu.garvenex.fjsignes.comptalec.core_lib.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * File helpers for the import and the export.
 */
public class UtilFile {

    /**
     * Copies source to dest, creating dest's folder. Returns false when the copy fails.
     */
    public static boolean copy(File source, File dest) {
        dest.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(dest)) {
            copyStream(in, out);
            return true;
        } catch (IOException e) {
            Log.e(Constants.TAG, "copy " + source + ": " + e.getMessage());
            return false;
        }
    }

    /**
     * Empties a folder: everything inside it is deleted, the folder itself stays.
     */
    public static void deleteDir(File dir) {
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory())
                    deleteDir(child);
                child.delete();
            }
        }
    }

    /**
     * Zips every file under dir into zip, named by its path relative to dir (data.json,
     * issuepictures/name.jpg).
     */
    public static void zipDirectory(File dir, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            addToZip(dir, "", out);
        }
    }

    private static void addToZip(File dir, String prefix, ZipOutputStream out) throws IOException {
        File[] children = dir.listFiles();
        if (children == null)
            return;
        for (File child : children) {
            if (child.isDirectory()) {
                addToZip(child, prefix + child.getName() + "/", out);
            } else {
                out.putNextEntry(new ZipEntry(prefix + child.getName()));
                try (InputStream in = new FileInputStream(child)) {
                    copyStream(in, out);
                }
                out.closeEntry();
            }
        }
    }

    private static void copyStream(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) != -1)
            out.write(buffer, 0, read);
    }
}
