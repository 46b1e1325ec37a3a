package com.valmeren.teacher.user;

/**
 * Keeps the signed-in teacher's info, as UserFragment last loaded it from the server.
 */
public class UserInfoManager {

    private static final UserInfoManager INSTANCE = new UserInfoManager();

    private UserInfoBean mTeachInfo = new UserInfoBean();

    public static UserInfoManager getInstance() {
        return INSTANCE;
    }

    public UserInfoBean getTeachInfo() {
        return mTeachInfo;
    }

    public void setTeachInfo(UserInfoBean teachInfo) {
        mTeachInfo = teachInfo;
    }
}
