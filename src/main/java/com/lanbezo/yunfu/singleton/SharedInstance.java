package com.lanbezo.yunfu.singleton;

import com.d.a.b_2;

/**
 * Holds one b_2 for the whole process, created when the class is first loaded.
 */
public final class SharedInstance {
    private static final b_2 instance = new b_2();

    /**
     * Every call returns the same object.
     */
    public static b_2 getInstance() {
        return instance;
    }
}
