/*
 * Plain record of one feedback or report entry and its author.
 */
package com.example.takecarepetapp.InternalUse;

/**
 * 一条反馈或举报.
 */
public class FeedbackInfo {
    public String headUrl;
    public String userName;
    public String createTime;
    public String comment;
    public String createUserId;
}
