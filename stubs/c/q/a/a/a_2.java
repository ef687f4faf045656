// Stand-in for WheelView's ArrayWheelAdapter (obfuscated c.q.a.a.a): shows each item as its text.
package c.q.a.a;

import android.content.Context;

public class a_2 {
    public a_2(Context context) {
    }

    public String getText(Object item) {
        return String.valueOf(item);
    }
}
