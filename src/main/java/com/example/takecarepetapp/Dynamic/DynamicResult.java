/*
 * Holds a parsed dictionary response: callers use data only when code is 0 and otherwise show
 * status to the user.
 */
package com.example.takecarepetapp.Dynamic;

import java.util.List;

/**
 * 字典(社交账号/下载地址)返回: data 为 DynamicInfo 列表.
 */
public class DynamicResult {
    public int code;
    public String status;
    public List<DynamicInfo> data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public List<DynamicInfo> getData() {
        return data;
    }
}
