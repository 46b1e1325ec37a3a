package com.valmeren.teacher.network;

import java.util.List;

/**
 * One page of a list, as the service sends it: pageNo counts from 1.
 */
public class PageBean<T> {
    public int pageNo;
    public int totalPage;
    private List<T> list;

    public List<T> getList() {
        return list;
    }
}
