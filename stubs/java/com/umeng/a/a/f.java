// Stand-in for umeng's report policy listener: the field b.e that com.umeng.a.a.d tells.
package com.umeng.a.a;

public interface f {

    void a(int reportPolicy, int reportInterval);
}
