package com.android.SYEvlaTix.ThirdPart.IMChat.Utils;

import android.webkit.MimeTypeMap;

import com.android.SYEvlaTix.Core.Utils.FileUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Mime type table
 */
public class MimeTypes {
    private Map<String, String> mMimeTypes = new HashMap<String, String>();
    /* icon resource per extension */
    private Map<String, Integer> mIcons = new HashMap<String, Integer>();

    /**
     * Registers the MIME type and an icon id. The MIME key is lowercased, but the icon key is
     * stored as given.
     */
    public void put(String mimeType, String ext, int resId) {
        put(mimeType, ext);
        mIcons.put(ext, resId);
    }

    public void put(String mimeType, String ext) {
        ext = ext.toLowerCase();
        mMimeTypes.put(ext, mimeType);
    }

    public String getMimeType(String path) {
        String extension = FileUtils.getExtension(path);
        if (extension.length() > 0) {
            // substring(1) drops the extension's first character before the platform lookup.
            String mimeType = MimeTypeMap.getSingleton()
                    .getMimeTypeFromExtension(extension.substring(1));

            if (mimeType != null) {
                return mimeType;
            }
        }

        // Fallback lookup uses the whole extension, so keys passed to put must match what
        // FileUtils.getExtension returns.
        extension = extension.toLowerCase();
        String mimeType = mMimeTypes.get(extension);
        return mimeType == null ? "*/*" : mimeType;
    }

    public int getIcon(String ext) {
        Integer resId = mIcons.get(ext);
        return resId == null ? 0 : resId.intValue();
    }
}
