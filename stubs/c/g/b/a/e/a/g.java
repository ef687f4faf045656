// Stand-in for MPAndroidChart's LineDataProvider (obfuscated c.g.b.a.e.a.g): the chart that draws line data.
package c.g.b.a.e.a;

public interface g {
}
