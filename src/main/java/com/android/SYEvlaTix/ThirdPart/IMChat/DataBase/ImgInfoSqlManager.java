/*
 * Prepares an image for sending. createImgInfo writes a large JPEG and a thumbnail JPEG into the
 * chat image folder, inserts a row with their file names and the large file's size, and returns an
 * ImgInfo carrying the new row id. The row starts with message local id 0, and updateImageInfo
 * later writes the id carried by the ImgInfo. saveScaled does the downscaling, and copyFile is the
 * fallback when the large image can't be written that way.
 */
package com.android.SYEvlaTix.ThirdPart.IMChat.DataBase;

import android.content.ContentValues;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.android.SYEvlaTix.Base.DataBase.DBOperation;
import com.android.SYEvlaTix.Core.Utils.FileAccessor;
import com.android.SYEvlaTix.ThirdPart.IMChat.Utils.ImgInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 聊天图片信息数据库管理：发送前把图片压缩复制到聊天图片目录，并记录大图、缩略图
 */
public class ImgInfoSqlManager extends DBOperation {

    public static final String TABLE_NAME = "im_imginfo";

    public static final String COLUMN_MSG_LOCAL_ID = "msglocalid";
    public static final String COLUMN_BIG_IMG_PATH = "bigImgPath";
    public static final String COLUMN_THUMB_IMG_PATH = "thumbImgPath";
    public static final String COLUMN_TOTAL_LEN = "totalLen";

    /** 大图最长边 */
    private static final int BIG_IMAGE_MAX = 960;
    /** 缩略图最长边 */
    private static final int THUMB_IMAGE_MAX = 200;

    private static final String SQL_CREATE = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + " ("
            + BaseColumn.ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
            + COLUMN_MSG_LOCAL_ID + " INTEGER DEFAULT 0, "
            + COLUMN_BIG_IMG_PATH + " TEXT, "
            + COLUMN_THUMB_IMG_PATH + " TEXT, "
            + COLUMN_TOTAL_LEN + " INTEGER DEFAULT 0)";

    private static ImgInfoSqlManager sInstance;

    private ImgInfoSqlManager() {
        super();
        sqliteDB().execSQL(SQL_CREATE);
    }

    public static ImgInfoSqlManager getInstance() {
        if (sInstance == null) {
            sInstance = new ImgInfoSqlManager();
        }
        return sInstance;
    }

    /**
     * 把图片压缩复制到聊天图片目录（大图和缩略图），保存记录
     *
     * @param filePath 原图路径
     * @return 图片信息，原图不存在或不能保存时为 null
     */
    public ImgInfo createImgInfo(String filePath) {
        if (filePath == null || !new File(filePath).exists()) {
            return null;
        }
        // If FileAccessor gives no folder, nothing is written and null is returned.
        File dir = FileAccessor.getImagePathName();
        if (dir == null) {
            return null;
        }
        // Both files share a base name taken from the current time in milliseconds, e.g. base 1000
        // gives 1000.jpg and th_1000.jpg. Only these names are stored, not full paths.
        String baseName = String.valueOf(System.currentTimeMillis());
        String bigName = baseName + ".jpg";
        String thumbName = "th_" + baseName + ".jpg";
        File bigFile = new File(dir, bigName);
        // The large image is downscaled when that works; otherwise the original bytes are copied
        // unchanged. Null is returned only when both fail.
        if (!saveScaled(filePath, bigFile, BIG_IMAGE_MAX) && !copyFile(new File(filePath), bigFile)) {
            return null;
        }
        if (!saveScaled(filePath, new File(dir, thumbName), THUMB_IMAGE_MAX)) {
            // A failed thumbnail falls back to the large image's name, so the thumbnail entry
            // still names the file just written.
            thumbName = bigName;
        }
        ImgInfo imgInfo = new ImgInfo();
        imgInfo.setBigImgPath(bigName);
        imgInfo.setThumbImgPath(thumbName);
        imgInfo.setTotalLen(bigFile.length());

        ContentValues values = new ContentValues();
        values.put(COLUMN_MSG_LOCAL_ID, 0);
        values.put(COLUMN_BIG_IMG_PATH, bigName);
        values.put(COLUMN_THUMB_IMG_PATH, thumbName);
        values.put(COLUMN_TOTAL_LEN, imgInfo.getTotalLen());
        // insert returns -1 on failure, and that value becomes the id; updateImageInfo refuses ids
        // of 0 or below.
        imgInfo.setId(sqliteDB().insert(TABLE_NAME, null, values));
        return imgInfo;
    }

    /**
     * 记录图片所属消息的本地ID
     */
    public int updateImageInfo(ImgInfo imgInfo) {
        if (imgInfo == null || imgInfo.getId() <= 0) {
            return 0;
        }
        ContentValues values = new ContentValues();
        values.put(COLUMN_MSG_LOCAL_ID, imgInfo.getMsglocalid());
        return sqliteDB().update(TABLE_NAME, values, BaseColumn.ID + "=?",
                new String[] { String.valueOf(imgInfo.getId()) });
    }

    /**
     * 按最长边 max 缩小后存为 JPEG
     */
    private static boolean saveScaled(String srcPath, File target, int max) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first decode reads only the dimensions and loads no pixels. An undecodable file
        // leaves non-positive sizes, so false is returned.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(srcPath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return false;
        }
        int sample = 1;
        // Doubles the sample size while the halved image would still be at least max. Example:
        // 4000×3000 with max 960 stops at sample 4 (4000/8 = 500 < 960), decoding about 1000×750.
        // With max 200 it stops at 16, about 250×187.
        while (Math.max(options.outWidth, options.outHeight) / (sample * 2) >= max) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(srcPath, options);
        if (bitmap == null) {
            return false;
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        // Sampling only gets within a factor of two, so an exact scale finishes the job: 1000×750
        // becomes 960×720. Math.max(1, ...) keeps a very thin image from shrinking to a
        // zero-length side.
        if (longest > max) {
            float scale = (float) max / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
            // createScaledBitmap may return the same object, and that object must not be recycled
            // while still in use.
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        OutputStream out = null;
        try {
            out = new FileOutputStream(target);
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // The bitmap is recycled whether or not compression at quality 80 succeeded.
            bitmap.recycle();
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private static boolean copyFile(File src, File target) {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new FileInputStream(src);
            out = new FileOutputStream(target);
            // Copies the original in 8 KB chunks, so its format and size stay unchanged.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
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
}
