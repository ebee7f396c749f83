/*
 * Draws an image view with rounded corners by clipping the canvas to a rounded-rectangle path
 * before the normal image drawing.
 */
package com.example.takecarepetapp.Login;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class RoundImageView extends AppCompatImageView {
    /*圆角弧度*/
    float routelength = 28;

    public RoundImageView(Context context) {
        this(context, null);
        init(context, null);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // Canvas.clipPath is not supported on hardware-accelerated canvases below API 18, so older
        // devices draw this view in software.
        if (Build.VERSION.SDK_INT < 18) {
            setLayerType(LAYER_TYPE_SOFTWARE, null);
        }
    }

    /**
     * Cached in onLayout so onDraw uses the laid-out size; both stay 0 until the first layout, and
     * at 0 no clipping happens.
     */
    float width, height;

    @Override
    protected void onLayout(boolean ischanged, int left, int top, int right, int bottom) {
        super.onLayout(ischanged, left, top, right, bottom);
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
            /*自定义控件画圆角*/
        if (width >= routelength && height > routelength) {
            // The corner radius is 28 canvas pixels. For a 200 by 100 view the top edge runs from
            // x 28 to 172, and each quadratic curve uses the corner point as its control to reach
            // 28 along the next edge. Views narrower than 28 or no taller than 28 are drawn
            // without clipping.
            Path path = new Path();
            path.moveTo(routelength, 0);
            path.lineTo(width - routelength, 0);
            path.quadTo(width, 0, width, routelength);  //二次贝塞尔曲线
            path.lineTo(width, height - routelength);
            path.quadTo(width, height, width - routelength, height);  //二次贝塞尔曲线
            path.lineTo(routelength, height);
            path.quadTo(0, height, 0, height - routelength);  //二次贝塞尔曲线
            path.lineTo(0, routelength);
            path.quadTo(0, 0, routelength, 0);
            canvas.clipPath(path);
        }
        super.onDraw(canvas);
    }
}
