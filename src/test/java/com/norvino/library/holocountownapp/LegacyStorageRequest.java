/*
 * Replaces DownloadManager.Request's public-folder destination in the tests that install this
 * shadow, so a request names a file under the external storage root, in dirType, then subPath. The
 * folder is made first, so the test can write the file there as a download would.
 */
package com.norvino.library.holocountownapp;

import android.app.DownloadManager;
import android.net.Uri;
import android.os.Environment;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

/**
 * Host set-up: a download into a public folder of one's own, as Android allows it on the legacy
 * external storage that it gives an app targeting KitKat. Robolectric allows standard folders only.
 */
@Implements(DownloadManager.Request.class)
public class LegacyStorageRequest extends ShadowDownloadManager.ShadowRequest {

    /**
     * The real request being shadowed; it gets the destination Uri and is returned for chaining,
     * as the platform method returns it.
     */
    @RealObject
    DownloadManager.Request request;

    @Implementation
    @Override
    protected DownloadManager.Request setDestinationInExternalPublicDir(String dirType, String subPath) {
        // The request's other shadow methods read it through their own field.
        ReflectionHelpers.setField(ShadowDownloadManager.ShadowRequest.class, this, "realObject", request);
        File dir = new File(Environment.getExternalStorageDirectory(), dirType);
        dir.mkdirs();
        return request.setDestinationUri(Uri.fromFile(new File(dir, subPath)));
    }
}
