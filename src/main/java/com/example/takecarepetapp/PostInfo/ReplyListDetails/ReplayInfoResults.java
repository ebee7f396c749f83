/*
 * Holds one comment as the server returns it, with every scalar field kept as a string and the
 * replies to it in list.
 */
package com.example.takecarepetapp.PostInfo.ReplyListDetails;

import com.example.takecarepetapp.PostInfo.PostInfo;

import java.util.List;

/**
 * 评论详情: 评论本身的字段, list 为它的回复.
 */
public class ReplayInfoResults {
    public String id;
    public String dynamicId;
    public String createTime;
    public String commentUser;
    public String isGiveUp;
    public String commentContent;
    public String countComment;
    public String countGiveUp;
    public String headUrl;
    public String userName;
    public List<PostInfo> list;
}
