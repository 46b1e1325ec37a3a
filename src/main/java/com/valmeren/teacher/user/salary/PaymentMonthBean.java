/*
 * Field-only mirror of a month's salary reply: the page of SalaryBean records and the teacher's
 * month income, month expense and total, all as text.
 */
package com.valmeren.teacher.user.salary;

import java.util.List;

public class PaymentMonthBean {
    public Pagination pagination;
    public TeacherPayment teacherPayment;

    public static class Pagination {
        public List<SalaryBean> resultList;
    }

    public static class TeacherPayment {
        public String monthIncome;
        public String monthExpense;
        public String totalIncome;
    }
}
