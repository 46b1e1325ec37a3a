/*
 * Holds the base host for API calls and builds share-page URLs by joining query values into fixed
 * paths. The host can be overridden with the biz.host system property.
 */
package com.valmeren.teacher.network;

public class ServiceInfo {

    /**
     * The property is read once, when the class is first loaded, so setting it later has no
     * effect.
     */
    public static final String BIZ_HOST = System.getProperty("biz.host", "https://www.tutor-service.example/fuggerapp1.0.0/");

    public static String SESSION_ID_NAME = "JSESSIONID";

    public static final String FILE_HOST = "";

    public static final String getShareUrl(String id, String uid, String homeWorkType){
        return "https://www.tutor-service.example/fuggerapp1.0.0/" + "common/WxShare_htmlShare?vo.id=" + id + "&" + "uid=" + uid + "&" + "userType=2&homeWorkType=" + homeWorkType;
    }

    public static String getShareMusicUrl(String songId, String uid) {
        return BIZ_HOST + "common/WxShare_htmlShareForSong?songId=" + songId + "&uid=" + uid + "&" + "userType=2";
    }

    public static String getMasterShare(String shareId, int masterFileId) {
        return BIZ_HOST + "common/" + "WxShare_htmlMasterFileShare?shareId=" + shareId + "&masterFileId=" + masterFileId + "&" + "userType=1";
    }

    /**
     * Both file-URL methods return the input unchanged; they do not prepend FILE_HOST.
     */
    public static String getFileUrl(String url) {
        return url;
    }

    public static String getFileUrlForHQMS(String url) {
        return url;
    }
}
