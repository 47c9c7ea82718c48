// Stand-in for the umeng update agent's check listener: told the outcome of c.a(Context).
package com.umeng.update;

public interface l {

    /** status: 0 update, 1 none, 2 no wifi, 3 timeout or failure; response is null when none came. */
    void a(int status, p response);
}
