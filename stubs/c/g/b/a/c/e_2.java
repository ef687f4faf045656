// Stand-in for MPAndroidChart's IFillFormatter (obfuscated c.g.b.a.c.e): where a line's fill ends.
package c.g.b.a.c;

import c.g.b.a.e.a.g;
import c.g.b.a.e.b.f_2;

public interface e_2 {
    // getFillLinePosition
    float a(f_2 dataSet, g dataProvider);
}
