// Stand-in for florent37's ViewAnimator AnimationBuilder (obfuscated c.g.a.a.a): an alpha animation.
package c.g.a.a;

import android.animation.ObjectAnimator;
import android.view.View;

public class a_2 {
    private final View view;
    private float[] alpha;
    private long duration = 3000;

    a_2(View view) {
        this.view = view;
    }

    // alpha
    public a_2 b(float... values) {
        alpha = values;
        return this;
    }

    // duration
    public a_2 a(long millis) {
        duration = millis;
        return this;
    }

    // start
    public void e() {
        if (alpha == null) {
            return;
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, alpha);
        animator.setDuration(duration);
        animator.start();
    }
}
