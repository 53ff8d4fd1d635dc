/*
 * Stand-in for the gesture-lock view, whose library is not served: a small working 3x3 view.
 * Touching points in turn makes the code, one character ('1' to '9') a point, each point once.
 */
package com.wangnan.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.wangnan.library.listener.OnGestureLockListener;

public class GestureLockView extends View {
    private final StringBuilder code = new StringBuilder();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnGestureLockListener listener;

    public GestureLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureLockListener(OnGestureLockListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the drawn pattern.
     */
    public void clearView() {
        code.setLength(0);
        invalidate();
    }

    private float cell() {
        return Math.min(getWidth(), getHeight()) / 3f;
    }

    /**
     * The point within a third of a cell from (x, y), or -1.
     */
    private int pointAt(float x, float y) {
        float cell = cell();
        int col = (int) Math.floor(x / cell);
        int row = (int) Math.floor(y / cell);
        if (col < 0 || col > 2 || row < 0 || row > 2) {
            return -1;
        }
        float dx = x - (col + 0.5f) * cell;
        float dy = y - (row + 0.5f) * cell;
        return dx * dx + dy * dy <= cell * cell / 9 ? row * 3 + col : -1;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            code.setLength(0);
            if (listener != null) {
                listener.onStarted();
            }
        }
        int point = pointAt(event.getX(), event.getY());
        String key = String.valueOf((char) ('1' + point));
        if (point >= 0 && code.indexOf(key) < 0) {
            code.append(key);
            invalidate();
            if (listener != null) {
                listener.onProgress(code.toString());
            }
        }
        if (action == MotionEvent.ACTION_UP && listener != null) {
            listener.onComplete(code.toString());
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = cell();
        for (int i = 0; i < 9; i++) {
            boolean touched = code.indexOf(String.valueOf((char) ('1' + i))) >= 0;
            paint.setColor(touched ? 0xFF1976D2 : 0xFFBDBDBD);
            canvas.drawCircle((i % 3 + 0.5f) * cell, (i / 3 + 0.5f) * cell, cell / 6, paint);
        }
    }
}
