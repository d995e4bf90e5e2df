package com.tortarel.manmustachebeard.utils;

import com.tortarel.manmustachebeard.support.AlbumStorageDirFactory;

public class CommonMethod {

    /**
     * Set by MainActivity; MainPresenter creates camera photos in its album folder.
     */
    public static AlbumStorageDirFactory mAlbumStorageDirFactory;
}
