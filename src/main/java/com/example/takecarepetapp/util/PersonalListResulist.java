/*
 * Holds one page of followers or followed users parsed from a response's data.
 */
package com.example.takecarepetapp.util;

import com.example.takecarepetapp.PersonalInfo.focusAndfans.FocusAndFansInfo;

import java.util.List;

/**
 * 粉丝/关注分页数据(RespResult.data): list 为本页的 FocusAndFansInfo.
 */
public class PersonalListResulist {
    public List<FocusAndFansInfo> list;
}
