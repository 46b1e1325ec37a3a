package com.valmeren.teacher.timetable;

public class CourseInfoBean {
    public int id;
    public String studentName;
    public String courseName;
    public String courseTm;
    public int status;
    public String statusName;
    /**
     * The day the course was signed, as yyyy年MM月dd日; null until then.
     */
    public String checkinTm;
}
