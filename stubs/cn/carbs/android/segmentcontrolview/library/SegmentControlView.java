// Stand-in for SegmentControlView: keeps the selected segment and tells its listener.
package cn.carbs.android.segmentcontrolview.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SegmentControlView extends View {
    public interface OnSegmentChangedListener {
        void onSegmentChanged(int newSelectedIndex);
    }

    private OnSegmentChangedListener listener;
    private int selectedIndex;

    public SegmentControlView(Context context) {
        super(context);
    }

    public SegmentControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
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
}
