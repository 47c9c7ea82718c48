// Stand-in for the file callback of umeng's log sender, which the served SDK replaces: only what
// app.cache.CacheFileProcessor overrides.
package com.umeng.a;

import java.io.File;

public interface w {

    void a(File file);

    boolean b(File file);

    void c(File file);
}
