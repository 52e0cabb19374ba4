/*
 * Frame layout that clips itself and its children to a rounded rectangle by drawing through two
 * canvas layers. onLayout sizes the rectangle to the view bounds. draw paints a white rounded
 * shape into one layer, then draws the content into a second layer whose paint uses SRC_IN, so
 * only pixels over that shape survive.
 */
package com.evtevio.necc.view.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.naviguy.necc.R;

public class LibViewRoundView extends FrameLayout {

    private final RectF roundRect = new RectF();
    private final Paint maskPaint = new Paint();
    private final Paint zonePaint = new Paint();
    private Context mContext;
    //圆角半径
    float rect_adius = 20;

    public LibViewRoundView(Context context) {
        super(context);
        init(context);
    }

    public LibViewRoundView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LibViewRoundView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray typed = context.obtainStyledAttributes(attrs, R.styleable.LibViewRoundView);
        initTyped(typed);
        typed.recycle();
        init(context);
    }

    private void canvasSetLayer(Canvas canvas) {
        canvas.saveLayer(roundRect, zonePaint, Canvas.ALL_SAVE_FLAG);
        canvas.drawRoundRect(roundRect, rect_adius, rect_adius, zonePaint);
        // maskPaint's SRC_IN mode applies when this layer is restored, keeping content only where
        // the white rounded shape below is opaque.
        canvas.saveLayer(roundRect, maskPaint, Canvas.ALL_SAVE_FLAG);
    }

    private void init(Context context) {
        mContext = context;
        //去除锯齿
        maskPaint.setAntiAlias(true);
        //设置前景去除遮罩，如果不设置，如果不设置前景图片，则前景和后景全都显示，就会出问题
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        //去除锯齿
        zonePaint.setAntiAlias(true);
        // 白色代表不透明的位图
        zonePaint.setColor(Color.WHITE);

    }

    private void initTyped(TypedArray typed) {
        rect_adius = typed.getDimension(R.styleable.LibViewRoundView_libCardCornerRadius, 10);
    }

    /**
     * 设置圆角半径
     *
     * @param rect_adius 圆角半径
     */
    public void setRectAdius(float rect_adius) {
        this.rect_adius = rect_adius;
        // invalidate redraws with the new radius; the rectangle itself is unchanged.
        invalidate();
    }

    private void roundRectSet(int w, int h) {
        roundRect.set(0, 0, w, h);
    }


    /**
     * 重写draw方法，来设置圆角裁剪
     *
     * @param canvas canvas
     */
    @Override
    public void draw(Canvas canvas) {
        canvasSetLayer(canvas);
        super.draw(canvas);
        canvas.restore();

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Uses the view's own width and height; e.g. 200 by 100 px gives a rectangle from (0,0) to
        // (200,100).
        roundRectSet(getWidth(), getHeight());
    }
}
