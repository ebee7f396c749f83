/*
 * Plain record of a user's profile, follow state and activity counts; every count is a string and
 * only isFollow is an int, so only isFollow can be compared as a number directly.
 */
package com.example.takecarepetapp.PersonalInfo;

/**
 * 用户资料: sex 为 "1" 表示男, isFollow 为 1 表示已关注, 计数均为字符串.
 */
public class OtherUserInfo {
    public String id;
    public String nickname;
    public String headImgUrl;
    public String sex;
    public String personalSignature;
    public int isFollow;
    public String countDynamicByMe;
    public String collectionNumByMe;
    public String countFansByMe;
    public String countFollowByMe;
    public String countCollectionByOther;
    public String countForwardByOther;
    public String countGiveUpByOther;
}
