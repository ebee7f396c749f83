/*
 * Dialog whose nested Builder inflates a caller-supplied layout into a themed CustomDialog. The
 * caller registers button view ids with their listeners and can set a text for one view, then
 * calls create. Views are looked up by id only inside create. create returns the dialog without
 * showing it.
 */
package com.example.takecarepetapp.util;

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
        /**
         * -1 is the marker for "no style chosen", and create then falls back to R.style.Dialog.
         */
        private int style = -1;
        private String content;
        private int contentid;
        private DialogInterface.OnClickListener positiveButtonClickListener;
        private DialogInterface.OnClickListener negativeButtonClickListener;
        private int layoutRes;
        private int PositiveButtonId, NegativeButtonId;

        public Builder(Context context, int layoutRes) {
            this.context = context;
            this.layoutRes = layoutRes;
        }

        public Builder setPositiveButton(int Id, DialogInterface.OnClickListener listener) {
            this.PositiveButtonId = Id;
            this.positiveButtonClickListener = listener;
            return this;
        }

        public Builder setStyle(int style) {
            this.style = style;
            return this;
        }

        public Builder setPositiveButton(String s, DialogInterface.OnClickListener positiveButtonClickListener) {
            // Resolves a view id from its resource name in the app package, so a name such as
            // "btn_ok" gives the same value as R.id.btn_ok.
            this.PositiveButtonId = context.getResources().getIdentifier(s, "id", context.getPackageName());
            this.positiveButtonClickListener = positiveButtonClickListener;
            return this;
        }

        public Builder setNegativeButton(int Id, DialogInterface.OnClickListener listener) {
            this.NegativeButtonId = Id;
            this.negativeButtonClickListener = listener;
            return this;
        }

        /**
         * Unlike the other setters this one returns void and cannot be chained. The text is
         * applied only when create runs.
         */
        public void setContent(String content, int id) {
            this.content = content;
            this.contentid = id;
        }

        public CustomDialog create() {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final CustomDialog dialog;
            if (style == -1) {
                dialog = new CustomDialog(context, R.style.Dialog);
            } else {
                dialog = new CustomDialog(context, style);
            }
            // The layout is inflated with no parent, so the LayoutParams given below set its size
            // inside the dialog.
            View layout = inflater.inflate(layoutRes, null);
            dialog.addContentView(layout, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            // A button is wired only when it has a listener. The click forwards the dialog and
            // BUTTON_POSITIVE, so one DialogInterface listener can tell the buttons apart. The
            // dialog is not dismissed automatically, so the listener must close it.
            if (positiveButtonClickListener != null) {
                layout.findViewById(PositiveButtonId).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        positiveButtonClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    }
                });
            }
            if (negativeButtonClickListener != null) {
                layout.findViewById(NegativeButtonId).setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        negativeButtonClickListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                    }
                });
            }
            // The text is set only for non-empty content with a non-zero id. For example,
            // Popupwindow(context) passes "", so the layout's own text stays.
            if (!TextUtils.isEmpty(content) && contentid != 0) {
                ((TextView) layout.findViewById(contentid)).setText(content);
            }
            dialog.setContentView(layout);
            // The caller still has to call show on the returned dialog.
            return dialog;
        }
    }
}
