/*
 * Stand-in for Google Mobile Vision (play-services-vision) TextRecognizer. The real recogniser runs
 * inside Google Play services, absent here; this one writes the frame's bitmap to a temporary PNG
 * and reads it with the tesseract command (`tesseract <png> stdout --psm 6`). Each non-blank output
 * line becomes a TextBlock. It is not operational when no tesseract executable is found.
 */
package com.google.android.gms.vision.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.SparseArray;

import com.google.android.gms.vision.Frame;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

public class TextRecognizer {
    private final File tesseract;

    private TextRecognizer(File tesseract) {
        this.tesseract = tesseract;
    }

    public boolean isOperational() {
        return tesseract != null;
    }

    public SparseArray<TextBlock> detect(Frame frame) {
        SparseArray<TextBlock> blocks = new SparseArray<>();
        Bitmap bitmap = frame == null ? null : frame.getBitmap();
        if (tesseract == null || bitmap == null)
            return blocks;

        File png = null;
        File log = null;
        try {
            png = File.createTempFile("ocr", ".png");
            log = File.createTempFile("ocr", ".log");
            OutputStream out = new FileOutputStream(png);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }

            ProcessBuilder builder = new ProcessBuilder(tesseract.getPath(), png.getPath(), "stdout", "--psm", "6");
            builder.redirectError(log);
            Process process = builder.start();
            process.getOutputStream().close();
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (!line.isEmpty())
                        blocks.append(blocks.size(), new TextBlock(line));
                }
            } finally {
                reader.close();
            }
            process.waitFor();
        } catch (IOException e) {
            // Unreadable image or failed run: whatever was read so far is returned.
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } finally {
            if (png != null)
                png.delete();
            if (log != null)
                log.delete();
        }
        return blocks;
    }

    public void release() {
    }

    /** The tesseract executable on PATH, or /usr/bin/tesseract, or null when there is none. */
    private static File findTesseract() {
        String path = System.getenv("PATH");
        if (path != null) {
            for (String dir : path.split(File.pathSeparator)) {
                File file = new File(dir, "tesseract");
                if (!dir.isEmpty() && file.isFile() && file.canExecute())
                    return file;
            }
        }
        File file = new File("/usr/bin/tesseract");
        return file.isFile() && file.canExecute() ? file : null;
    }

    public static class Builder {
        public Builder(Context context) {
        }

        public TextRecognizer build() {
            return new TextRecognizer(findTesseract());
        }
    }
}
