/*
 * Holds a cache folder path, built once at class load from the application's package name.
 */
package com.android.SYEvlaTix.Core.Utils;

import com.android.SYEvlaTix.KLApplication;

public class FileConstant {
	
	public static String CacheFolder;
	
    static	{

    	CacheFolder="/"+KLApplication.getInstance_2().getPackageName()+"/FileCache/";
   }
}
