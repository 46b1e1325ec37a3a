/*
 * Teacher profile record plus the list of other campuses offered by the switch dialog, each a code
 * and name pair; only userImgUrl has a setter.
 */
package com.valmeren.teacher.user;

import java.util.List;

public class UserInfoBean {
    public int id;
    public String name;
    public String phone;
    public String userImgUrl;
    public String campusName;
    public String campusCode;
    public List<BrotherSchoolBean> brotherSchools;

    public void setUserImgUrl(String userImgUrl) {
        this.userImgUrl = userImgUrl;
    }

    public static class BrotherSchoolBean {
        public String campusName;
        public String campusCode;
    }
}
