// Stand-in for the umeng update agent's download listener: told how c.d(Context, p) goes.
package com.umeng.update;

public interface b_2 {

    /** The download started. */
    void a();

    /** Percent downloaded, 0 to 100. */
    void a(int progress);

    /** The download ended: result 1 with the apk's path, or 0 with null. */
    void a(int result, String path);
}
