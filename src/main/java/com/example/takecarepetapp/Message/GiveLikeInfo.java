/*
 * Plain record of one like or reply the user received, with the sender's details and the post or
 * comment it targets.
 */
package com.example.takecarepetapp.Message;

/**
 * 收到的点赞/回复: giveLikeType 与 replyType 为 "1" 表示针对动态, 否则针对评论.
 */
public class GiveLikeInfo {
    public String headImgUrl;
    public String username;
    public String giveUpUserId;
    public String createTime;
    public String giveLikeType;
    public String replyType;
    public String replyContent;
    public String commentContent;
    public String content;
    public String dynamicId;
    public String commentId;
}
