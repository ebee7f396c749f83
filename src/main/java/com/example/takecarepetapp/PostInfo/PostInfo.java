/*
 * Serializable comment record that is also carried inside PostInfoResults.commentAll. Its setters
 * let like state and counts change on a record already held in a list. Counts are strings, so any
 * arithmetic on them needs parsing first.
 */
package com.example.takecarepetapp.PostInfo;

import java.io.Serializable;

/**
 * 一条评论(或回复): isGiveUp 为 "1" 表示已点赞, 计数均为字符串.
 */
public class PostInfo implements Serializable {
    public String id;
    public String dynamicId;
    public String createUser;
    public String commentUser;
    public String userName;
    public String headUrl;
    public String commentContent;
    public String createTime;
    public String countGiveUp;
    public String countComment;
    public String isGiveUp;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIsGiveUp() {
        return isGiveUp;
    }

    public void setIsGiveUp(String isGiveUp) {
        this.isGiveUp = isGiveUp;
    }

    public void setCountGiveUp(String countGiveUp) {
        this.countGiveUp = countGiveUp;
    }

    public void setCountComment(String countComment) {
        this.countComment = countComment;
    }
}
