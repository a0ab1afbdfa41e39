/*
 * Gson-filled app version record: force flag, numeric version code, version name and url, with
 * snake_case names matching the JSON keys.
 */
package com.zenvidor.hongyan.android.function.mine.bean;

public class AppVersionBean {
    private int force;
    private int version_code;
    private String version_name;
    private String url;

    public int getForce() {
        return force;
    }

    public int getVersion_code() {
        return version_code;
    }

    public String getVersion_name() {
        return version_name;
    }

    public String getUrl() {
        return url;
    }
}
