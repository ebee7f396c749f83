/*
 * Builds a full-screen popup offering three map navigation choices. All three buttons report to
 * the one listener passed in, so the caller tells them apart by view id. The cancel button, or any
 * tap released above the pop_layout panel, dismisses the popup. The window is focusable, backed by
 * translucent black and animated with take_map_anim.
 */
package com.example.takecarepetapp.PostInfo;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.PopupWindow;

import com.example.takecarepetapp.R;

public class TakeMapPopWin extends PopupWindow {
    private View view;
    private Button btn_gaode,btn_baidu,btn_tencent,btn_cancel;
    private Context mContext;

    public TakeMapPopWin(Context context, View.OnClickListener listener){
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.map_navagation_sheet,null);

        btn_gaode = view.findViewById(R.id.gaode_btn);
        btn_baidu = view.findViewById(R.id.baidu_btn);
        btn_tencent = view.findViewById(R.id.tencent_btn);
        btn_cancel = view.findViewById(R.id.cancel_btn_map);
        //取消按钮
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        //设置按钮监听
        btn_gaode.setOnClickListener(listener);
        btn_baidu.setOnClickListener(listener);
        btn_tencent.setOnClickListener(listener);
        //设置外部可点击
        this.setOutsideTouchable(true);
        //view添加onTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int height = view.findViewById(R.id.pop_layout).getTop();
                int y=(int) event.getY();
                if(event.getAction()==MotionEvent.ACTION_UP){
                    if(y<height){
                        dismiss();
                    }
                }
                return true;
            }
        });

        this.setContentView(view);
        this.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);//focusable为true，弹出框获取焦点
        // The full-screen size plus this translucent background dims the screen behind the sheet.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        this.setBackgroundDrawable(dw);
        this.setAnimationStyle(R.style.take_map_anim);
    }
}
