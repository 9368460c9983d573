package com.android.EvlaTix.jzh;

/**自动生成的类  */
public final class BuildConfig {
  public final static boolean DEBUG = false;
}
