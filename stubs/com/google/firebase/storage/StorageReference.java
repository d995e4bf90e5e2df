package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Part of the Firebase Storage replacement (see FirebaseStorage): an object, a file under the
 * bucket's folder. getBytes answers with the real Task of play-services-tasks, whose listeners run
 * on the main thread.
 */
public class StorageReference {

    private final File mFile;

    StorageReference(File file) {
        mFile = file;
    }

    public StorageReference child(String pathString) {
        return new StorageReference(new File(mFile, pathString));
    }

    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        if (!mFile.isFile()) {
            return Tasks.forException(new IOException("Object does not exist: " + mFile));
        }
        if (mFile.length() > maxDownloadSizeBytes) {
            return Tasks.forException(new IOException("Object is larger than " + maxDownloadSizeBytes + " bytes"));
        }
        try {
            return Tasks.forResult(Files.readAllBytes(mFile.toPath()));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
