/*
 * Exposes the rootDir binding property id under this package, taken from
 * app.picker.widget.BindingIds.
 */
package widget.picker.res;

import app.picker.widget.BindingIds;

public final class BR {
    public static final int rootDir = BindingIds.rootDir;
}
