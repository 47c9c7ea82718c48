// Stand-in for the maker's lc library: keeps the application it is started with.
package com.lanbezo.lc;

import android.app.Application;

public class LcManager {

    private static Application application;

    public static void init(Application app) {
        application = app;
    }
}
