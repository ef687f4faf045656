// Stand-in for SegmentControlView: draws its segments (texts from the layout's android:entries), the selected
// one filled, and tells its listener the segment selected by code or by a tap.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class SegmentControlView extends View {
    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private OnSegmentChangedListener listener;
    private int selectedIndex;
    private CharSequence[] texts = new CharSequence[0];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public SegmentControlView(Context context) {
        super(context);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.entries});
        CharSequence[] entries = array.getTextArray(0);
        array.recycle();
        if (entries != null) texts = entries;
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setOnSegmentChangedListener(OnSegmentChangedListener listener) {
        this.listener = listener;
    }

    public void setSelectedIndex(int index) {
        selectedIndex = index;
        invalidate();
        if (listener != null) {
            listener.onSegmentChanged(index);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && texts.length > 0 && getWidth() > 0) {
            int index = Math.min(texts.length - 1, (int) (event.getX() * texts.length / getWidth()));
            if (index != selectedIndex) setSelectedIndex(index);
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float width = texts.length == 0 ? 0 : (float) getWidth() / texts.length;
        float baseline = (getHeight() - paint.descent() - paint.ascent()) / 2;
        for (int i = 0; i < texts.length; i++) {
            boolean selected = i == selectedIndex;
            // Colours and text size are fixed in this stub, while the library reads them from its
            // own layout attributes.
            paint.setColor(selected ? Color.parseColor("#0076FF") : Color.parseColor("#E5E9F0"));
            canvas.drawRect(i * width, 0, (i + 1) * width, getHeight(), paint);
            paint.setColor(selected ? Color.WHITE : Color.parseColor("#2A2A2A"));
            canvas.drawText(texts[i], 0, texts[i].length(), i * width + width / 2, baseline, paint);
        }
    }
}
