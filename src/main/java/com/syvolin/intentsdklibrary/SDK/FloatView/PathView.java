/*
 * Transparent View for the path float: draws the Path last given to setPath as a thick red
 * stroke with round ends, so that even a single-point tap shows as a dot.
 */
package com.syvolin.intentsdklibrary.SDK.FloatView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

public class PathView extends View {
    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mPath;

    public PathView(Context context) {
        super(context);
        mPaint.setColor(Color.RED);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(8 * context.getResources().getDisplayMetrics().density);
    }

    public void setPath(Path path) {
        mPath = path;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 还没有路径时不画
        if (mPath != null) {
            canvas.drawPath(mPath, mPaint);
        }
    }
}
