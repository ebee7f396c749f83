/*
 * An Android screen for editing the signed-in user's profile: avatar, nickname, sex and signature.
 * It loads the current profile from the server, then lets the user change each field through its
 * own editor: a bottom-sheet text dialog, a full-screen choice popup, or the picture selector
 * followed by a file upload. Every editor writes into the shared paraMap and updates the matching
 * label. Nothing is sent until the confirm button posts the whole map as JSON, so paraMap must
 * hold the loaded values before any edit.
 */
package com.example.takecarepetapp.My.ChangeUserInfo;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.ReleaseActivity.PictureSelectorConfig;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.JSONHelper;
import com.example.takecarepetapp.util.Tools;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.tamic.novate.callback.RxStringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the back, confirm and four row views, and routes each click by
 * view id in onClick.
 */
public class ChangeUserInfoActivity extends BaseActivity implements View.OnClickListener{

    private ImageButton btn_back_change_info;
    private Button btn_sure_change_info;
    private RelativeLayout rl_change_headimage;
    private RelativeLayout rl_change_nickname;
    private RelativeLayout rl_change_sex;
    private RelativeLayout rl_change_signature;

    private CircleImageView iv_change_user_head_image;
    private TextView tv_change_nickname;
    private TextView tv_change_sex;
    private TextView tv_change_signature;

    /**
     * Replaced with a new bottom sheet on each showReplyDialog call; the confirm listener
     * dismisses whichever sheet is current.
     */
    private BottomSheetDialog dialog;
    /**
     * Sex chooser popup; its click handlers check for null before dismissing it.
     */
    private PopupWindow pw;

    /**
     * Request body for the update call, keyed by server field names; every editor writes here and
     * uploadUserinfo sends all four keys together.
     */
    private Map<String, Object> paraMap = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_user_info);

        initViews();
    }

    private void initViews(){
        btn_back_change_info = findViewById(R.id.btn_back_change_info);
        btn_back_change_info.setOnClickListener(this);
        btn_sure_change_info = findViewById(R.id.btn_sure_change_info);
        btn_sure_change_info.setOnClickListener(this);
        rl_change_headimage = findViewById(R.id.rl_change_headimage);
        rl_change_headimage.setOnClickListener(this);
        rl_change_nickname = findViewById(R.id.rl_change_nickname);
        rl_change_nickname.setOnClickListener(this);
        rl_change_sex = findViewById(R.id.rl_change_sex);
        rl_change_sex.setOnClickListener(this);
        rl_change_signature = findViewById(R.id.rl_change_signature);
        rl_change_signature.setOnClickListener(this);
        iv_change_user_head_image = findViewById(R.id.iv_change_user_head_image);
        tv_change_nickname = findViewById(R.id.tv_change_nickname);
        tv_change_sex = findViewById(R.id.tv_change_sex);
        tv_change_signature = findViewById(R.id.tv_change_signature);

        // Defaults are seeded before the fetch so that the dialogs' toString calls always find the
        // nickname and signature keys. getUserInfo overwrites only the keys the response contains.
        paraMap.put("nickname", "");
        paraMap.put("headImgUrl", "");
        paraMap.put("personalSignature", "给流浪宠物一些温暖  !");
        paraMap.put("sex", 0);

        // Started last because its callback writes into the views bound above.
        getUserInfo();
    }

    private void getUserInfo(){
        final HashMap<String, Object> reqParams = new HashMap<>();
        novate.rxGet("/pets/otherUser/getUser", reqParams, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Map<String, Object> map = JSONHelper.jsonToMap(response);
                int Code = Integer.parseInt(map.get("code").toString());
                String Status = map.get("status").toString();
                // Code 0 means success. Any other code shows the server's status text and closes
                // the screen.
                if (Code == 0){
                    Map<String, Object> userInfo = (Map<String, Object>) map.get("data");

                    if(userInfo.containsKey("headImgUrl")){
                        String headImgUrl = userInfo.get("headImgUrl").toString();
                        int length = headImgUrl.length();
                        // An empty URL skips the image load and leaves the seeded empty string in
                        // paraMap.
                        if(length>0){
                            Glide.with(mContext)
                                    .load(headImgUrl)
                                    .placeholder(R.drawable.straypets)
                                    .into(iv_change_user_head_image);
                            paraMap.put("headImgUrl", headImgUrl);
                        }
                    }
                    if(userInfo.containsKey("nickname")){
                        String nickname = userInfo.get("nickname").toString();
                        tv_change_nickname.setText(nickname);
                        paraMap.put("nickname", nickname);
                    }
                    if(userInfo.containsKey("sex")){
                        // The value is parsed from its string form. Only 1 shows the male label; 0
                        // or any other number shows the female label, and the raw number is stored
                        // either way.
                        int sex = Integer.parseInt(userInfo.get("sex").toString());
                        if(sex==1){
                            tv_change_sex.setText("男");
                        }else{
                            tv_change_sex.setText("女");
                        }
                        paraMap.put("sex", sex);
                    }
                    if(userInfo.containsKey("personalSignature")){
                        String signature = userInfo.get("personalSignature").toString();
                        tv_change_signature.setText(signature);
                        paraMap.put("personalSignature", signature);
                    }
                }else{
                    Tools.showToast(mContext, Status);
                    finish();
                }
            }
            // A failed load closes the screen, so the defaults are never saved over the profile.
            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Tools.showToast(mContext, e.getMessage());
                finish();
            }
            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                // A cancelled load closes the screen too.
                finish();
            }
        });
    }

    /**
     * Uploads one file as multipart. On success it stores the returned address in paraMap and
     * shows it in the avatar view. On failure it only shows a toast, so the previous headImgUrl is
     * kept.
     */
    private void unloadHeadImage(String path){
        // 通过novate上传头像文件
        List<File> files = new ArrayList<File>();
        files.add(new File(path));
        novate.rxUploadWithPartListByFile("/pets/files/uploadFile", files, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Map<String, Object> map = JSONHelper.jsonToMap(response);
                Object code = map.get("code");
                Log.e("上传图片",response);
                int Code = Integer.parseInt(code.toString());
                if(Code == 0){
                    ArrayList<String> imgUrl = new ArrayList<>();
                    // The data value is re-parsed from its string form as a list, and each entry's
                    // url is prefixed with a fixed base address.
                    List dataa = JSONHelper.jsonToList(map.get("data").toString());
                    for(int i=0; i<dataa.size(); i++){
                        Map data = (Map) dataa.get(i);
                        imgUrl.add("http://pets-app.example/pets"+data.get("url").toString());
                    }
                    // Entries are joined with ';'. With a single entry there is no separator, e.g.
                    // a url of "/a.png" becomes just the base followed by "/a.png".
                    String headImgUrl = String.join(";", imgUrl);
                    Log.e("My", headImgUrl);
                    paraMap.put("headImgUrl", headImgUrl);

                    Glide.with(mContext)
                            .load(headImgUrl)
                            .placeholder(R.drawable.straypets)
                            .into(iv_change_user_head_image);
                }else{
                    String error = map.get("status").toString();
                    Tools.showToast(mContext, error);
                }

            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {

            }
        });
    }

    /**
     * Uploads only media the selector compressed; an item without a compressed path is skipped and
     * sends nothing. Each compressed item starts its own upload, so with several picks the last
     * response to arrive sets headImgUrl.
     */
    private void refreshAdapter(List<LocalMedia> list) {
        // 可直接取压缩，裁剪，或者原图的地址 这里取压缩
        for (LocalMedia media : list){
            if(media.isCompressed()){
                unloadHeadImage(media.getCompressPath());
            }
        }
    }

    /**
     * Serializes the whole paraMap with Gson, so fields the user did not touch are resent with
     * their loaded or seeded values. Success closes the screen; a failure toast keeps it open so
     * the user can confirm again.
     */
    private void uploadUserinfo(){
        Gson gson = new Gson();
        String jsonstr = gson.toJson(paraMap);

        novate.rxJson("/pets/otherUser/updateUser", jsonstr, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String response) {
                Map<String, Object> map = JSONHelper.jsonToMap(response);
                int Code = Integer.parseInt(map.get("code").toString());
                String Status = map.get("status").toString();
                if (Code == 0){
                    // finish() only schedules the close, so the toast after it still runs.
                    finish();
                    Tools.showToast(mContext, "修改成功");
                }else{
                    Tools.showToast(mContext, Status);
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
                Tools.showToast(mContext, e.getMessage());
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
                Tools.showToast(mContext, e.getMessage());
            }
        });
    }

    /**
     * Position 0 edits the nickname (limit 10); any other value edits the signature (limit 20).
     * The text field is prefilled from paraMap so the current value shows.
     */
    public void showReplyDialog(final int position) {
        dialog = new BottomSheetDialog(this, R.style.BottomSheetEdit);
        View commentView = LayoutInflater.from(this).inflate(R.layout.change_info_dialog_layout, null);
        final EditText commentText = (EditText) commentView.findViewById(R.id.dialog_comment_et);
        final Button bt_comment = (Button) commentView.findViewById(R.id.dialog_comment_bt);
        TextView tv_change_info = (TextView) commentView.findViewById(R.id.tv_change_info);

        Log.e("change", "map:"+paraMap);
        if(position==0){
            commentText.setHint("请输入昵称");
            commentText.setText(paraMap.get("nickname").toString());
            tv_change_info.setText("昵称长度不能超过10位");
        }else{
            commentText.setHint("请输入签名");
            commentText.setText(paraMap.get("personalSignature").toString());
            tv_change_info.setText("签名长度不能超过20位");
        }
        dialog.setContentView(commentView);

        bt_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Input is trimmed first. Empty input keeps the sheet open and shows a toast.
                // Non-empty input closes the sheet before the length check, so an 11-character
                // nickname closes it, shows a toast, and leaves paraMap and the label unchanged.
                String text = commentText.getText().toString().trim();
                if (!TextUtils.isEmpty(text)) {
                    dialog.dismiss();
                    Log.e("change", "text:"+text);
                    Log.e("change", "textlength:"+text.length());
                    if(position==0){
                        // length() counts UTF-16 chars, so ten Chinese characters pass and eleven
                        // do not.
                        if(text.length()<=10){
                            paraMap.put("nickname", text);
                            tv_change_nickname.setText(text);
                        }else{
                            Toast.makeText(ChangeUserInfoActivity.this, "昵称长度不能超过10位", Toast.LENGTH_LONG).show();
                        }
                    }else{
                        if(text.length()<=20){
                            paraMap.put("personalSignature", text);
                            tv_change_signature.setText(text);
                        }else{
                            Toast.makeText(ChangeUserInfoActivity.this, "签名长度不能超过20位", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    Toast.makeText(ChangeUserInfoActivity.this,"不能为空" ,Toast.LENGTH_LONG).show();
                }
            }
        });
        // The button background tracks whether the field has text. It changes only on edits, so a
        // prefilled sheet keeps its layout color until the first keystroke.
        commentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!TextUtils.isEmpty(s)) {
                    bt_comment.setBackgroundColor(Color.parseColor("#FFB568"));
                } else {
                    bt_comment.setBackgroundColor(Color.parseColor("#D8D8D8"));
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        dialog.show();
    }

    /**
     * A focusable popup sized to the full display width and height, so its outer layout acts as a
     * backdrop that can be tapped to close it.
     */
    private void showEditPhotoWindow() {
        View addPhotoView = getLayoutInflater().inflate(R.layout.change_info_popwindow, null);
        pw = new PopupWindow(addPhotoView,
                getWindowManager().getDefaultDisplay().getWidth(), getWindowManager().getDefaultDisplay().getHeight(), true);
        pw.setAnimationStyle(R.style.popupwindow_anim_style);
        pw.setBackgroundDrawable(new ColorDrawable());

        // The handlers are bound after the popup is shown; this works because taps can only arrive
        // later.
        pw.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        //在这里对popupwindow中的按钮进行监听实现功能
        popupwindowselectphoto(addPhotoView);
    }

    /**
     * The two choices write 1 or 0 into the sex key and update the label. Cancel and a tap on the
     * outer layout only dismiss the popup.
     */
    private void popupwindowselectphoto(View takePhotoView){
        TextView tv_choose_one = takePhotoView.findViewById(R.id.tv_choose_one);
        TextView tv_choose_two = takePhotoView.findViewById(R.id.tv_choose_two);
        TextView tv_choose_cancle = takePhotoView.findViewById(R.id.tv_choose_cancle);
        LinearLayout dialog_ll = takePhotoView.findViewById(R.id.dialog_ll);


        tv_choose_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    paraMap.put("sex", 1);
                    tv_change_sex.setText("男");
                    pw.dismiss();
                }
            }
        });

        tv_choose_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    paraMap.put("sex", 0);
                    tv_change_sex.setText("女");
                    pw.dismiss();
                }
            }
        });

        tv_choose_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
            }
        });

        dialog_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (pw != null) {
                    pw.dismiss();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_back_change_info:
                finish();
                break;
            case R.id.btn_sure_change_info:
                uploadUserinfo();
                break;
            case R.id.rl_change_headimage:
                // Opens the picture selector; the chosen images come back through
                // onActivityResult.
                PictureSelectorConfig.initChooseHeadImageConfig(this);
                break;
            case R.id.rl_change_nickname:
                showReplyDialog(0);
                break;
            case R.id.rl_change_sex:
                showEditPhotoWindow();
                break;
            case R.id.rl_change_signature:
                showReplyDialog(1);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The outer switch drops cancelled picks, so only RESULT_OK with CHOOSE_REQUEST reaches
        // refreshAdapter.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case PictureConfig.CHOOSE_REQUEST:
                        // 图片、视频、音频选择结果回调
                        List<LocalMedia> listImages = PictureSelector.obtainMultipleResult(data);
                        // 例如 LocalMedia 里面返回三种path
                        // 1.media.getPath(); 为原图path
                        // 2.media.getCutPath();为裁剪后path，需判断media.isCut();是否为true
                        // 3.media.getCompressPath();为压缩后path，需判断media.isCompressed();是否为true
                        // 如果裁剪并压缩了，已取压缩路径为准，因为是先裁剪后压缩的
                        refreshAdapter(listImages);
                        break;
                }
                break;
        }
    }
}
