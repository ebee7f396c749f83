/*
 * Holds one page of home-feed posts parsed from a response's data.
 */
package com.example.takecarepetapp.util;

import com.example.takecarepetapp.home.HomePageInfo;

import java.util.List;

/**
 * 动态分页数据(RespResult.data): list 为本页的 HomePageInfo.
 */
public class ListResulit {
    public List<HomePageInfo> list;
}
