/*
 * Field-only mirror of an earnings reply: a pagination object whose resultList holds each
 * payment's type, time and amount, the amount kept as text.
 */
package com.valmeren.teacher.user.bean;

import java.util.List;

public class EarningsBean {
    public PaginationBean pagination;

    public static class PaginationBean {
        public List<ResultListBean> resultList;

        public static class ResultListBean {
            /**
             * 1 支付宝, 2 微信, any other 苹果支付.
             */
            public int payType;
            public String paymentTm;
            public String money;
        }
    }
}
