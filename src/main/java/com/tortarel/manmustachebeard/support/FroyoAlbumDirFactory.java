package com.tortarel.manmustachebeard.support;

import android.os.Environment;

import java.io.File;

/**
 * Albums are folders under the Pictures folder of external storage.
 */
public class FroyoAlbumDirFactory extends AlbumStorageDirFactory {

    @Override
    public File getAlbumStorageDir(String albumName) {
        return new File(new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES), albumName);
    }
}
