// Stand-in for Firebase Storage: an object path inside a bucket of the local replacement.
package com.google.firebase.storage;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.TaskCompletionSource;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class StorageReference {

    private final String bucket;
    private final String path;

    StorageReference(String bucket, String path) {
        this.bucket = bucket;
        this.path = path;
    }

    public StorageReference child(String name) {
        StringBuilder result = new StringBuilder(path);
        for (String part : name.split("/")) {
            if (!part.isEmpty()) {
                if (result.length() > 0) {
                    result.append('/');
                }
                result.append(part);
            }
        }
        return new StorageReference(bucket, result.toString());
    }

    /**
     * Copies the file of a file:// Uri to <comptalec.bucket>/<bucket>/<path> right away; the
     * returned task completes later, on the main thread.
     */
    public UploadTask putFile(Uri fileUri) {
        final TaskCompletionSource<UploadTask.TaskSnapshot> source =
                new TaskCompletionSource<UploadTask.TaskSnapshot>();
        UploadTask.TaskSnapshot snapshot = null;
        Exception failure = null;
        try {
            // The copy runs synchronously on the caller's thread, so a large file blocks it,
            // whereas Firebase Storage uploads in the background.
            snapshot = new UploadTask.TaskSnapshot(Uri.fromFile(copy(fileUri)));
        } catch (Exception e) {
            failure = new StorageException("Upload to gs://" + bucket + "/" + path + " failed: "
                    + e.getMessage(), e);
        }
        final UploadTask.TaskSnapshot result = snapshot;
        final Exception error = failure;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    source.setResult(result);
                } else {
                    source.setException(error);
                }
            }
        });
        return new UploadTask(source.getTask());
    }

    private File copy(Uri fileUri) throws IOException {
        if (fileUri == null || !"file".equals(fileUri.getScheme()) || fileUri.getPath() == null) {
            throw new IOException("only file:// Uris can be uploaded: " + fileUri);
        }
        if (path.isEmpty()) {
            throw new IOException("can't upload to the bucket root");
        }
        String root = System.getProperty("comptalec.bucket");
        if (root == null) {
            throw new IOException("system property comptalec.bucket is not set");
        }
        File source = new File(fileUri.getPath());
        File target = new File(new File(root, bucket), path);
        File parent = target.getParentFile();
        if (!parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("can't create " + parent);
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return target;
    }
}
