/*
 * Decodes a Base64 string, drops its first four bytes, gunzips the rest and returns it as UTF-8
 * text. It returns null when decoding yields nothing or when any step throws.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import org.kobjects.base64.Base64;

public class Uncompress{

    /**
     * 解压缩功能.
     * 将zip_str解压后返回为String类型
     */
    public static String getUncompress(String zip_str){
        byte[] compressed= Base64.decode(zip_str);
        if(compressed==null){
            return null;
        }

        String result = null;
        GZIPInputStream gzipIn = null;
        ByteArrayInputStream  in = null;
        ByteArrayOutputStream  out =null;
        try {
            out = new ByteArrayOutputStream();

            //跳过数据头的4个字节
            in = new ByteArrayInputStream(compressed,4,compressed.length-4);
            // The four skipped bytes come before the gzip stream; starting at offset 0 would make
            // GZIPInputStream reject the header.
            gzipIn = new GZIPInputStream(in);
            

            byte[] buffer = new byte[1024*10];
            int offset;
            // Reads in 10 KB chunks until the end of the stream, copying only the bytes actually
            // read each time.
            while ((offset = gzipIn.read(buffer)) != -1) {
                out.write(buffer, 0, offset);
            }

            result = new String(out.toByteArray(),0,out.size(),"utf-8");

            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }finally {
            // The finally block runs on both the successful return and the exception path, and
            // closes each stream that was opened.
            try {
                if (in != null){
                in.close();
                in = null;
                }
                if (gzipIn != null){
                gzipIn.close();
                gzipIn = null;
                }

                if (out != null){
                out.close();
                out = null;
                }

            } catch (Exception e) {
            }
        }
        return null;
    }
}
