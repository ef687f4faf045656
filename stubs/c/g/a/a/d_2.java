// Stand-in for florent37's ViewAnimator (obfuscated c.g.a.a.d).
package c.g.a.a;

import android.view.View;

public class d_2 {
    // animate
    public static a_2 b(View view) {
        return new a_2(view);
    }
}
