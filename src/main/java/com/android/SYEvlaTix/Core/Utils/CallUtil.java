/*
 * Phone helpers that place a call directly or through the dialer, read SIM contacts from a content
 * URI into a number-to-name map, and strip formatting and prefixes from raw numbers.
 * backNameForSim builds its map with putSimDataToMap, which queries through the application-wide
 * context from KLApplication. getNumber calls hasPrefix to drop a leading IP dialing prefix listed
 * in IP_PREFIX, after separators and country codes have been removed.
 */
package com.android.SYEvlaTix.Core.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.android.SYEvlaTix.KLApplication;

import java.util.HashMap;
import java.util.List;

/**
 * 拨打电话工具类
 */
public class CallUtil {


    public static final String S_ID = "id";
    public static final String S_NAME = "name";
    public static final String S_JOB = "job";
    public static final String S_CNAME = "cName";
    public static final String S_IMAGE = "image";

    // area code
    public static final String AREA_CODE[] = {"010", "020", "021", "022", "023", "024", "025", "027", "028", "029" };
    public static final String AREA_FIVE_CODE[] = {"05953","05956","05957","08017","08051","08020",
            "08054","08056","08057","08059","08061","08062","08067","08069","08078","08081"
    };

        public static String[] IP_PREFIX = new String[] { "12591", "17951", "17909",
                "17911", "12589" , "12583" , "12520"};

    /**
     * 直接拨打电话
     */

    public static void makePhoneCall(Context context, String phoneNum) {

        // A null or empty number is ignored; otherwise ACTION_CALL starts the call at once, with
        // no dialer screen.
        if ((TextUtils.isEmpty(phoneNum) == false)) {
            Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + phoneNum));
            context.startActivity(phoneIntent);
        }

    }

    /**
     * Looks up phoneNumber, then sNum, then sSubNum in the SIM map. When none of them match, the
     * result is null, and any exception while querying gives an empty string.
     */
    public static String backNameForSim(String uriSim, String sNum, String sSubNum, String phoneNumber) {

        String sName = "";

        HashMap<String, String> mapSim = new HashMap<String, String>();
        try {
            mapSim = putSimDataToMap(uriSim);

            if(null != mapSim.get(phoneNumber)){
                sName = mapSim.get(phoneNumber);
            }
            else if(null != mapSim.get(sNum)){
                sName = mapSim.get(sNum);
            }
            else{
                sName = mapSim.get(sSubNum);
            }


        } catch (Exception e) {

            sName = "";
        }

        return sName;
    }

    public static HashMap<String, String> putSimDataToMap(String strUri) {

        HashMap<String, String> map = new HashMap<String, String>();


        // Every column of the URI is requested, and the cursor must expose name and number columns
        // or getColumnIndexOrThrow throws.
        Cursor pCur = KLApplication.getInstance_2().getContentResolver().query(Uri.parse(strUri), null, null, null, null);

        if (pCur.moveToFirst()) {
            // Each row maps number to name, so a number seen twice keeps the name from the later
            // row.
            while (!pCur.isAfterLast()) {
                // get the name
                String name = pCur.getString(pCur.getColumnIndexOrThrow("name"));
                // get the number
                String number = pCur.getString(pCur.getColumnIndexOrThrow("number"));
                // put to the map
                map.put(number, name);
                pCur.moveToNext();
            }

        }

        pCur.close();
        return map;

    }

    /**
     * Adds the tel: scheme when it is missing, so 12345 becomes tel:12345. The three listed models
     * get ACTION_CALL. All other models open the dialer with ACTION_VIEW and return without doing
     * anything if no activity can handle it.
     */
    public static void DialPhone(Context context, String tel) {
        String telStr = tel;
        if (!tel.startsWith("tel:")) {
            telStr = "tel:" + tel;
        }
        Uri uri = Uri.parse(telStr);
        Intent intent;

        String mode = android.os.Build.MODEL;
        if (mode.equals("MI 2S") || mode.equals("MI 3") || mode.equals("MI 2sc")) {
            intent = new Intent(Intent.ACTION_CALL, uri);// 直接拨打
        } else {
            intent = new Intent(Intent.ACTION_VIEW, uri);// 跳到拨号界面
            intent.putExtra("com.android.browser.application_id", context.getPackageName());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            if (!isIntentAvailable(context, intent)) {
                return;
            }
        }
        context.startActivity(intent);
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        final PackageManager packageManager = context.getPackageManager();
        List<ResolveInfo> list = packageManager.queryIntentActivities(intent, PackageManager.GET_ACTIVITIES);
        // True when at least one activity resolves the intent.
        return list.size() > 0;
    }

    public static String getNumber(String sNumber)
    {
        String sResult = "";
        // A null or empty input returns an empty string.
        if(sNumber == null || sNumber.equals("") )
            return  sResult;

        // Steps run in order, for example 17951 (138) 0000-0000 becomes 17951 138 00000000 here.
        // The IP prefix is then stripped, giving " 138 00000000", and the spaces are removed last
        // to leave 13800000000.
        sResult = sNumber.replaceAll("-","").replace("(", "").replace(")", "").replace("+86", "");

        // A leading 86 is stripped once, so 8613800000000 becomes 13800000000.
        if(sResult.startsWith("86") )
            sResult = sResult.substring(2, sResult.length());

        if(sResult.startsWith("+86") )
            sResult = sResult.substring(3, sResult.length());

        if(sResult.startsWith("600") )
            sResult = sResult.substring(3, sResult.length());

        // Drops five characters, which matches the length of every IP_PREFIX entry.
        if(hasPrefix(sResult))
            sResult = sResult.substring(5, sResult.length());

        if( sResult.contains(" "))
            sResult = sResult.replace(" ", "");

        return sResult;
    }


    public static boolean hasPrefix(String number) {

        int i = 0;

        // i stops at the first matching prefix and reaches IP_PREFIX.length only when none match.
        for (; i < IP_PREFIX.length; ++i) {
            if (number.startsWith(IP_PREFIX[i])) {
                break;
            }
        }

        return i < IP_PREFIX.length;
    }

}
