package com.tortarel.manmustachebeard.support;

import java.io.File;

/**
 * Names the folder that camera photos are written to.
 */
public abstract class AlbumStorageDirFactory {

    public abstract File getAlbumStorageDir(String albumName);
}
