/*
 * Shared constants: a limit of four selectable pictures, request and result codes, and string
 * keys.
 */
package com.example.takecarepetapp.ReleaseActivity;

public class MainConstant {

    public static final int MAX_SELECT_PIC_NUM = 4;
    public static final int REQUEST_CODE_MAIN = 10;
    public static final int RESULT_CODE_VIEW_IMG = 11;
    public static final String PIC_PATH = "pic_path";
    public static final String POSITION = "position";
    public static final String IMG_LIST = "img_list";
}
