/*
 * Builds the JSON parameter string for a request and records its MD5 in the given MciSignature, so
 * the signature should be read only after one of the getJsonParamByObject calls. pharseZipResult
 * runs later on a received MciResult and replaces its content with either plain JSON text or an
 * object of a requested type.
 */
package com.android.SYEvlaTix.Base.Net.WebService;

import com.android.SYEvlaTix.Base.Net.WebEntity.MciResult;
import com.android.SYEvlaTix.Core.Utils.JsonUtil;
import com.android.SYEvlaTix.Core.Utils.StringUtils;
import com.android.SYEvlaTix.Signature.MciSignature;

import java.lang.reflect.Type;
import java.util.HashMap;

/**
 * 请求帮助类
 * 将请求的参数解析成请求要的json类型，并计算相关的签名
 */
public class RequestHelper {
    private static final String EMPTY = "EMPTY";

    /**
     * 功能：根据参数名字数组和对应的值,返回json格式的字符串
     * @param mSignature
     * @param arrParaName
     * @param arrParaValues
     * @return
     */
    public static String getJsonParamByObject(MciSignature mSignature,String[] arrParaName,Object[] arrParaValues) {
        // With no names and no values, the fixed text "EMPTY" is returned and the signature's
        // parameter sign is left untouched.
        if (arrParaName == null && arrParaValues == null) {
            return EMPTY;
        }
        HashMap<String, Object> mMap = new HashMap<String, Object>();
        // Names and values are paired by index, so each name needs a value at the same position; a
        // repeated name keeps only its last value in the map.
        for (int i = 0; i < arrParaName.length; i++) {
            mMap.put(arrParaName[i], arrParaValues[i]);
        }

        String actionParam = JsonUtil.toJson(mMap);

        String md5ActionParam = StringUtils.volleyMD5(actionParam);
        mSignature.setFParamSign(md5ActionParam);
        return actionParam;
    }

    /**
     * 根据参数生成json对象并同时设置签名
     * @param mSignature
     * @param mMap
     * @return json类型的参数
     */
    public static String getJsonParamByObject(MciSignature mSignature, HashMap<String, Object> mMap) {
        if (mMap == null) {
            return EMPTY;
        }
        String actionParam = JsonUtil.toJson(mMap);
        String md5ActionParam = StringUtils.volleyMD5(actionParam);
        mSignature.setFParamSign(md5ActionParam);
        return actionParam;
    }

    /**
     * 解析zip数据
     *
     * @param response
     * @param zipType
     */
    public static void pharseZipResult(MciResult response, Type zipType) {
        String json;
        //判断是否压缩过
        if (response.getZip()) {
            // Compressed content arrives as text and is Base64- and gzip-decoded; otherwise the
            // already deserialized content is turned back into JSON, so both branches yield a JSON
            // string.
            json = Uncompress.getUncompress(response.getContent().toString());
        } else {
            json = JsonUtil.toJson(response.getContent());
        }

        // With no target type, the content becomes the JSON string itself.
        if (zipType == null){
            response.setContent(json);
        }
        else{
            Object content = JsonUtil.json2Any(json, zipType);
            response.setContent(content);
        }
    }
}
