package com.lanbezo.yunfu.singleton;

import com.squareup.otto.Bus;

/**
 * Holds one Bus for the whole process, created when the class is first loaded.
 */
public final class SharedInstance {
    private static final Bus instance = new Bus();

    /**
     * Every call returns the same object.
     */
    public static Bus getInstance() {
        return instance;
    }
}
