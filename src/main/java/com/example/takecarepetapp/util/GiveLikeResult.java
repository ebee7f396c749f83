/*
 * Holds a whole like-or-reply list response: numeric code, status message and the GiveLikeInfo
 * entries in data, each exposed by a getter.
 */
package com.example.takecarepetapp.util;

import com.example.takecarepetapp.Message.GiveLikeInfo;

import java.util.List;

/**
 * 点赞/回复列表返回: data 为 GiveLikeInfo 列表.
 */
public class GiveLikeResult {
    public int code;
    public String status;
    public List<GiveLikeInfo> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<GiveLikeInfo> getData() {
        return data;
    }
}
