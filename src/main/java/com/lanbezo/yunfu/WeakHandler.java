/*
 * Android Handler that keeps its given object only through a weak reference.
 */
package com.lanbezo.yunfu;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class WeakHandler  extends  Handler {
    public  WeakReference reference ;
    public  WeakHandler(Object object) {
       reference = new WeakReference(object);
    }

}
