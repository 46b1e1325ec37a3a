/*
 * Field-only holder for the address of an uploaded picture.
 */
package com.valmeren.teacher.user;

public class UploadPicBean {
    public String url;
}
