/*
 * Builds a dialog from a caller-supplied layout. The Builder collects the layout resource, the
 * view ids of the buttons with their listeners, and optional text for one TextView; create() then
 * inflates the layout and wires these up. Button listeners receive the dialog plus BUTTON_POSITIVE
 * or BUTTON_NEGATIVE, and the buttons do not close the dialog themselves, so the listener decides
 * whether to dismiss. All settings must be made before create(), which reads them once.
 */
package com.example.takecarepetapp.ReleaseActivity.gaodeMap;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.takecarepetapp.R;

public class CustomDialog extends Dialog {

    public CustomDialog(Context context) {
        super(context);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private Context context;
        private int PositiveButtonId;
        private int NegativeButtonId;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        /**
         * Layout resource inflated by create(); the button ids and contentid must name views
         * inside it.
         */
        private int layoutRes;// 自定义布局文件

        private String content;// 对话框内容
        private int contentid;// 对话框内容text控件的id



        public Builder(Context context, int laout_id) {
            this.context = context;
            this.layoutRes = laout_id;
        }

        public Builder setPositiveButton(int buttonId, DialogInterface.OnClickListener listener) {
            this.PositiveButtonId = buttonId;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setPositiveButton(String buttonId, DialogInterface.OnClickListener listener) {
            // Resolves an id resource by its name in the app's own package; getIdentifier returns
            // 0 when the name matches no id.
            this.PositiveButtonId = context.getResources().getIdentifier(buttonId, "id", context.getPackageName());
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setNegativeButton(int buttonId, DialogInterface.OnClickListener listener) {
            this.NegativeButtonId = buttonId;
            this.negativeButtonClickListener = listener;
            return this;
        }
        /**
         * Unlike the button setters this returns nothing, so it cannot be chained with them.
         */
        public void setContent(String content,int contentid){
            this.content=content;
            this.contentid=contentid;
        }

        public CustomDialog create() {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // instantiate the dialog with the custom Theme
            final CustomDialog dialog = new CustomDialog(context, R.style.Dialog);
            // The layout is inflated without a parent, so its size comes from the MATCH_PARENT
            // width and WRAP_CONTENT height given on the next line.
            View layout = inflater.inflate(layoutRes, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // set the confirm button
            if (positiveButtonClickListener != null) {
                // A button is wired only when its listener was set, and its id must exist in
                // layoutRes for findViewById to return a view.
                layout.findViewById(PositiveButtonId)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                //传递dialog与dialog的actionid
                                positiveButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_POSITIVE);
                            }
                        });
            }
            // set the cancel button
            if (negativeButtonClickListener != null) {
                layout.findViewById(NegativeButtonId)
                        .setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                negativeButtonClickListener.onClick(dialog,
                                        DialogInterface.BUTTON_NEGATIVE);
                            }
                        });
            }
            // Text is set only when content is non-empty and an id was given; otherwise the layout
            // keeps its own text.
            if(!TextUtils.isEmpty(content)&&contentid!=0){
                ((TextView) layout.findViewById(contentid)).setText(content);
            }
            dialog.setContentView(layout);
            return dialog;
        }
    }

}
