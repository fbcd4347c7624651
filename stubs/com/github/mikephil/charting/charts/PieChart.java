// Stand-in for MPAndroidChart's PieChart: draws the slices as a ring, clockwise from 12 o'clock in
// their colours, with the centre text in the hole; a tap on the ring selects the slice under it.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

import java.util.List;

public class PieChart extends View {
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PieData data;
    private boolean drawCenterText = true;
    private CharSequence centerText = "";
    private boolean touchEnabled = true;
    private OnChartValueSelectedListener listener;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text == null ? "" : text;
        invalidate();
    }

    public void animateXY(int durationMillisX, int durationMillisY) {
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        this.listener = listener;
    }

    private float radius() {
        return Math.min(getWidth(), getHeight()) * 0.45f;
    }

    private float total() {
        float total = 0;
        for (PieEntry entry : data.getDataSet().getEntries()) {
            total += entry.getValue();
        }
        return total;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (data == null || total() <= 0) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<PieEntry> entries = set.getEntries();
        float cx = getWidth() / 2f, cy = getHeight() / 2f, radius = radius(), ring = radius * 0.45f;
        float middle = radius - ring / 2, start = -90;
        RectF box = new RectF(cx - middle, cy - middle, cx + middle, cy + middle);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(ring / 4);
        for (int i = 0; i < entries.size(); i++) {
            float sweep = 360 * entries.get(i).getValue() / total();
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(ring);
            paint.setColor(set.getColor(i));
            canvas.drawArc(box, start, sweep, false, paint);
            if (set.isDrawValuesEnabled()) {
                double angle = Math.toRadians(start + sweep / 2);
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawText(String.valueOf(entries.get(i).getValue()),
                        cx + middle * (float) Math.cos(angle), cy + middle * (float) Math.sin(angle), paint);
            }
            start += sweep;
        }
        if (drawCenterText) {
            String[] lines = centerText.toString().split("\n");
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextSize(100);
            float widest = 1;
            for (String line : lines) {
                widest = Math.max(widest, paint.measureText(line.trim()));
            }
            paint.setTextSize(Math.min(radius * 0.15f, 180 * (radius - ring) / widest));
            float y = cy - (lines.length - 1) * paint.getTextSize() / 2 + paint.getTextSize() / 3;
            for (String line : lines) {
                canvas.drawText(line.trim(), cx, y, paint);
                y += paint.getTextSize();
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP && listener != null) {
            select(event.getX() - getWidth() / 2f, event.getY() - getHeight() / 2f);
        }
        return true;
    }

    // dx, dy: the touch point from the centre; the angle is clockwise from 12 o'clock, as drawn.
    private void select(float dx, float dy) {
        double distance = Math.hypot(dx, dy);
        if (distance >= radius() * 0.55f && distance <= radius() && total() > 0) {
            float angle = (float) ((Math.toDegrees(Math.atan2(dy, dx)) + 450) % 360), end = 0;
            List<PieEntry> entries = data.getDataSet().getEntries();
            for (int i = 0; i < entries.size(); i++) {
                end += 360 * entries.get(i).getValue() / total();
                if (angle < end) {
                    listener.onValueSelected(entries.get(i), new Highlight());
                    return;
                }
            }
        }
        listener.onNothingSelected();
    }
}
