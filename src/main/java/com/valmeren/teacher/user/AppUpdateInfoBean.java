/*
 * Field-only holder for an update's version code and name, its text and its download address, with
 * no logic.
 */
package com.valmeren.teacher.user;

public class AppUpdateInfoBean {
    public int versionCode;
    public String versionNum;
    public String describeContent;
    public String downloadUrl;
}
