/*
 * Static helpers for chat files: estimating a voice clip's length from its AMR file size, turning
 * a gallery result into a local file path (copying the image into a folder when no path can be
 * found), and splitting file and extension names out of '/'-separated paths.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.Utils;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天用的文件工具
 */
public class ChatUtil {

    /** AMR 文件头 "#!AMR\n" 的长度 */
    private static final int AMR_HEADER_LENGTH = 6;
    /** AMR-NB 12.2kbit/s 每帧字节数 */
    private static final int AMR_FRAME_SIZE = 32;
    /** AMR 每帧时长（毫秒） */
    private static final int AMR_FRAME_MS = 20;

    /**
     * 按 AMR 文件大小计算语音时长，四舍五入到秒
     *
     * @param path 语音文件路径
     * @return 秒数，文件不存在时为0
     */
    public static int calculateVoiceTime(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return 0;
        }
        // Header bytes are dropped and partial frames truncated. A 1606-byte file gives
        // (1606-6)/32 = 50 frames, 1000 ms, and (1000+500)/1000 = 1 second. At the boundary, 74
        // frames (1480 ms) round to 1 and 75 frames (1500 ms) to 2. Files shorter than the header
        // give 0.
        long frames = Math.max(0, file.length() - AMR_HEADER_LENGTH) / AMR_FRAME_SIZE;
        long ms = frames * AMR_FRAME_MS;
        return (int) ((ms + 500) / 1000);
    }

    /**
     * 取图库返回的图片路径。能查到文件路径时直接返回；否则把图片内容复制到 dir 目录下再返回复制后的路径。
     *
     * @param context 上下文
     * @param data 图库返回的 Intent
     * @param dir 复制时保存的目录
     * @return 图片文件路径，取不到时为 null
     */
    public static String resolvePhotoFromIntent(Context context, Intent data, String dir) {
        if (context == null || data == null || data.getData() == null) {
            return null;
        }
        Uri uri = data.getData();
        // A file URI already carries the path, so no query or copy is made.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            // Asks the provider for the media DATA column. A path is returned only when it is
            // non-empty and the file exists; any query failure is printed and falls through to
            // copying.
            cursor = context.getContentResolver().query(uri, new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String path = cursor.getString(0);
                if (!TextUtils.isEmpty(path) && new File(path).exists()) {
                    return path;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // 查不到文件路径时，把内容复制出来
        InputStream in = null;
        OutputStream out = null;
        try {
            File folder = new File(dir);
            // A missing folder is created; if that fails, nothing is copied and null is returned.
            if (!folder.exists() && !folder.mkdirs()) {
                return null;
            }
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // The copy is named from the current time in milliseconds and placed inside the
            // folder.
            File target = new File(folder, "pick_" + System.currentTimeMillis() + ".jpg");
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int len;
            // Copies in 8 KB chunks until read returns -1.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // Both streams are closed on every path; a failure while closing is only printed and
            // leaves the returned value unchanged.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 取路径中的文件名："a/b.jpg" 得到 "b.jpg"
     */
    public static String getFilename(String pathName) {
        // Null or empty input is returned unchanged; only '/' separates folders, so a name with no
        // slash comes back whole.
        if (TextUtils.isEmpty(pathName)) {
            return pathName;
        }
        int index = pathName.lastIndexOf('/');
        return index >= 0 ? pathName.substring(index + 1) : pathName;
    }

    /**
     * 取文件扩展名（不带点）："a/b.jpg" 得到 "jpg"，没有扩展名时为 ""
     */
    public static String getExtensionName(String pathName) {
        String name = getFilename(pathName);
        if (TextUtils.isEmpty(name)) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        // A trailing dot gives "": in "b." the dot sits at index 1, which equals length - 1.
        // "a/.cfg" gives "cfg", since the dot at index 0 still has text after it.
        return dot >= 0 && dot < name.length() - 1 ? name.substring(dot + 1) : "";
    }
}
