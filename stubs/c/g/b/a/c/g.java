// Stand-in for MPAndroidChart's ValueFormatter (obfuscated c.g.b.a.c.g): turns an axis value into its label.
package c.g.b.a.c;

public abstract class g {
    // getFormattedValue
    public String a(float value) {
        return String.valueOf(value);
    }
}
