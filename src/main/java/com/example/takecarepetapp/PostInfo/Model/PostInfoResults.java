/*
 * Serializable so that a whole post can travel as an Intent extra, as the share screen reads it
 * under "shareInfo" with getSerializableExtra; its commentAll entries are PostInfo, which is
 * Serializable too.
 */
package com.example.takecarepetapp.PostInfo.Model;

import com.example.takecarepetapp.PostInfo.PostInfo;

import java.io.Serializable;
import java.util.List;

/**
 * 动态详情: picturePath 以 ";" 分隔, isGiveUp/isCollection 为 "1" 表示已点赞/已收藏, commentAll 为评论.
 */
public class PostInfoResults implements Serializable {
    public String id;
    public String userId;
    public String userName;
    public String headUrl;
    public String content;
    public String picturePath;
    public String coverTime;
    public String detailAddress;
    public String latitude;
    public String longitude;
    public String countComment;
    public String countGiveUp;
    public String countForward;
    public String countCollection;
    public String isGiveUp;
    public String isCollection;
    public List<PostInfo> commentAll;
}
