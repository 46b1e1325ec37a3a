/*
 * Field-only holder pairing a campus code with its name.
 */
package com.valmeren.teacher.user;

public class CampusBean {
    public String campusCode;
    public String campusName;
}
