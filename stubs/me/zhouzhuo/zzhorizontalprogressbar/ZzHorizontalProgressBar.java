// Stand-in for ZzHorizontalProgressBar: the platform's horizontal progress bar.
package me.zhouzhuo.zzhorizontalprogressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ZzHorizontalProgressBar extends ProgressBar {
    public ZzHorizontalProgressBar(Context context) {
        this(context, null);
    }

    public ZzHorizontalProgressBar(Context context, AttributeSet attrs) {
        // Reads none of the library's own style attributes.
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
