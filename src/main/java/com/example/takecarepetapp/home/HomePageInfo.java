/*
 * Holds one home-feed post as public string fields. Setters exist for every field except id and
 * countComment, so code that fills objects only through setters leaves those two null.
 */
package com.example.takecarepetapp.home;

/**
 * 首页动态: picturePath 为以 ";" 分隔的图片地址, 计数均为字符串.
 */
public class HomePageInfo {
    public String id;
    public String picturePath;
    public String headUrl;
    public String userName;
    public String content;
    public String countGiveUp;
    public String countComment;
    public String coverTime;
    public String city;
    public String cityCode;
    public String createTime;

    /**
     * Stores the raw string; splitting on ';' is left to whoever reads it.
     */
    public void setPicturePath(String picturePath) {
        this.picturePath = picturePath;
    }

    public void setHeadUrl(String headUrl) {
        this.headUrl = headUrl;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountGiveUp(String countGiveUp) {
        this.countGiveUp = countGiveUp;
    }

    public void setCoverTime(String coverTime) {
        this.coverTime = coverTime;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
