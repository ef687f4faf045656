// Stand-in for MPAndroidChart's ILineDataSet (obfuscated c.g.b.a.e.b.f): one line of a chart.
package c.g.b.a.e.b;

public interface f_2 {
}
