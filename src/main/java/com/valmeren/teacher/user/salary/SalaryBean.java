package com.valmeren.teacher.user.salary;

public class SalaryBean {
    public int id;
    /**
     * 7 is a course's pay, which names the course type and the students.
     */
    public int type;
    public String typeName;
    public double amount;
    public String courseType;
    public String studentNames;
    public String remark;
    public String createTm;

    /**
     * createTm as "yyyy-MM-dd HH:mm:ss", without the ISO "T".
     */
    public String getCreateTmNoT() {
        return createTm == null ? null : createTm.replace('T', ' ');
    }
}
