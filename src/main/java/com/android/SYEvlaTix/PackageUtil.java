/*
 * Holds the mutable static security code placed into KLApplication's request signatures.
 */
package com.android.SYEvlaTix;

public class PackageUtil
{
	/***签名用的安全码*/
	public static  String SecurityCode="YOUR_SECURITY_CODE";

	
	
}
