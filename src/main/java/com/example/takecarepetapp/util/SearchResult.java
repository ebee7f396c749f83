/*
 * Holds a whole user-search response: numeric code, status message and the matching OtherUserInfo
 * entries in data, each exposed by a getter.
 */
package com.example.takecarepetapp.util;

import com.example.takecarepetapp.PersonalInfo.OtherUserInfo;

import java.util.List;

/**
 * 用户搜索返回: data 为 OtherUserInfo 列表.
 */
public class SearchResult {
    public int code;
    public String status;
    public List<OtherUserInfo> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<OtherUserInfo> getData() {
        return data;
    }
}
