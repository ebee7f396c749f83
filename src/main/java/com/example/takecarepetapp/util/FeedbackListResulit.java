/*
 * Holds one page of feedback or report entries parsed from a response's data.
 */
package com.example.takecarepetapp.util;

import com.example.takecarepetapp.InternalUse.FeedbackInfo;

import java.util.List;

/**
 * 反馈/举报分页数据(RespResult.data): list 为本页的 FeedbackInfo.
 */
public class FeedbackListResulit {
    public List<FeedbackInfo> list;
}
