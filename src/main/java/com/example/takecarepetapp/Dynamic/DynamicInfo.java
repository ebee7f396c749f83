package com.example.takecarepetapp.Dynamic;

/**
 * 字典项: val 为类别(如 "微博"), name 为名称, k 为账号/值.
 */
public class DynamicInfo {
    public String name;
    public String k;
    public String val;
}
