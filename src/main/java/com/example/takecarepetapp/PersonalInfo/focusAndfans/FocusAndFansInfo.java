/*
 * Plain record of one user in a fans or follow list.
 */
package com.example.takecarepetapp.PersonalInfo.focusAndfans;

/**
 * 粉丝/关注的用户: sex 为 "1" 表示男.
 */
public class FocusAndFansInfo {
    public String id;
    public String nickName;
    public String headImgUrl;
    public String personalSignature;
    public String sex;
}
