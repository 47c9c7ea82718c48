/*
 * Static holder of flags and lazily filled strings. a() picks one of two version strings depending
 * on whether c is 1. a(Context) and b(Context) each fetch their value from gd on the first call
 * and return the stored copy afterwards.
 */
package com.umeng.a;

import android.content.Context;

import app.cache.gd;

public class a_2 {

    public static int c = 0;
    public static int g = 0;
    private static String m = null;
    private static String n = null;
    public static String a = null;
    public static String b = null;
    public static String d = "";
    public static String e = "";
    public static boolean f = false;
    private static double[] o = null;
    public static boolean h = true;
    public static boolean i = true;
    public static boolean j = true;
    public static boolean k = true;
    public static long l = 30000L;

    public static String a() {
        return c == 1 ? "5.4.1.0" : "5.4.1";
    }

    public static String a(Context context) {
        if (m == null) {
            m = gd.j(context);
        }
        return m;
    }

    /**
     * A value set here takes precedence in b(Context), whose lookup runs only while n is null;
     * setting null makes b(Context) fetch again.
     */
    public static void a(String str) {
        n = str;
    }

    public static String b(Context context) {
        if (n == null) {
            n = gd.n(context);
        }
        return n;
    }

    public static double[] b() {
        return o;
    }
}
