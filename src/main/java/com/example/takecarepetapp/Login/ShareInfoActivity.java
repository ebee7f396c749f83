package com.example.takecarepetapp.Login;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Dynamic.DynamicInfo;
import com.example.takecarepetapp.Dynamic.DynamicResult;
import com.example.takecarepetapp.PostInfo.Model.PostInfoResults;
import com.example.takecarepetapp.QRCode.ImageUtil;
import com.example.takecarepetapp.QRCode.QRCodeUtil;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.util.BaseActivity;
import com.example.takecarepetapp.util.Tools;
import com.tamic.novate.callback.RxStringCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Share card of a post: its first picture, text and author, with a QR code of the app's download
 * address; the save button stores the card as a picture in the gallery.
 */
public class ShareInfoActivity extends BaseActivity implements View.OnClickListener {

    private View ll_share_card;
    private ImageView iv_share_qrcode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_info);
        PostInfoResults shareInfo = (PostInfoResults) getIntent().getSerializableExtra("shareInfo");

        ll_share_card = findViewById(R.id.ll_share_card);
        iv_share_qrcode = findViewById(R.id.iv_share_qrcode);
        // picturePath holds all picture URLs separated by ";"; the card shows the first.
        Glide.with(mContext).load(shareInfo.picturePath.split(";")[0]).into((ImageView) findViewById(R.id.iv_share_picture));
        Glide.with(mContext).load(shareInfo.headUrl).into((ImageView) findViewById(R.id.iv_share_head));
        ((TextView) findViewById(R.id.tv_share_name)).setText(shareInfo.userName);
        ((TextView) findViewById(R.id.tv_share_content)).setText(shareInfo.content);
        findViewById(R.id.btn_back_share).setOnClickListener(this);
        findViewById(R.id.btn_save_share).setOnClickListener(this);

        getDownloadUrl();
    }

    /**
     * Asks the server for the app's download address (type androidurl), as AboutUsActivity does,
     * and shows it as a QR code.
     */
    private void getDownloadUrl() {
        Map<String, Object> params = new HashMap<>();
        params.put("type", "androidurl");
        novate.rxGet("/pets/common/getUrl", params, new RxStringCallback() {
            @Override
            public void onNext(Object tag, String s) {
                DynamicResult result = JSONObject.parseObject(s, DynamicResult.class);
                if (result.getCode() == 0) {
                    List<DynamicInfo> list = result.getData();
                    if (list.size() != 0) {
                        Bitmap logoBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.straypets_w);
                        iv_share_qrcode.setImageBitmap(QRCodeUtil.createQRCodeBitmap(list.get(0).val, 180, 180,
                                "UTF-8", "Q", "2", Color.BLACK, Color.WHITE, logoBitmap, 0.2F, null));
                    }
                } else {
                    Tools.showToast(mContext, result.getStatus());
                }
            }

            @Override
            public void onError(Object tag, com.tamic.novate.Throwable e) {
            }

            @Override
            public void onCancel(Object tag, com.tamic.novate.Throwable e) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back_share) {
            finish();
        } else if (v.getId() == R.id.btn_save_share) {
            // The card is drawn as it is shown on screen into a bitmap of its own size.
            Bitmap bitmap = Bitmap.createBitmap(ll_share_card.getWidth(), ll_share_card.getHeight(), Bitmap.Config.ARGB_8888);
            ll_share_card.draw(new Canvas(bitmap));
            boolean saved = ImageUtil.saveImageToGallery(mContext, bitmap, "share_" + System.currentTimeMillis() + ".jpg");
            showInfo(saved ? "已保存到相册" : "保存失败");
        }
    }
}
