// Stand-in for JJReflection: lifts no hidden-API limits, so it reports that nothing was exempted.
package com.llk.reflection;

public class JJReflection {
    // apiExemptions
    public static boolean a() {
        return false;
    }
}
