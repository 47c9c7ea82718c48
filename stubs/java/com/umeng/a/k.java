// Stand-in for umeng's address list: where com.umeng.a.a.d asks for the online parameters.
package com.umeng.a;

public class k {

    public static final String[] b = {"http://oc.umeng.example/check_config_update"};
}
