package com.example.takecarepetapp.util;

/**
 * 服务器通用返回: code 为 0 表示成功, status 为提示信息, data 由 fastjson 解析为 JSONObject(对象时).
 */
public class RespResult {
    public int code;
    public String status;
    public Object data;

    public int getCode() {
        return code;
    }

    public String getStatus() {
        return status;
    }

    public Object getData() {
        return data;
    }
}
