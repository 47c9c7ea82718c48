// Stand-in for the umeng update agent's download listener: told how c.d(Context, p) goes.
package com.umeng.update;

public interface b {

    /** The download started. */
    void a();

    /** Percent downloaded, 0 to 100. */
    void a(int progress);

    /** The download failed: status 0 and what went wrong. */
    void a(int status, String message);
}
