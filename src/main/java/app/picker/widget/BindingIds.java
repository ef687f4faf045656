/*
 * Keeps the picker's bindable property ids as plain int constants; the values must stay distinct,
 * and 0 is reserved.
 */
package app.picker.widget;

/**
 * BR ids of the picker's bindable properties; 0 means all properties changed.
 */
public final class BindingIds {
    public static final int all = 0;
    public static final int fileItem = 1;
    public static final int presenter = 2;
    public static final int rootDir = 3;
}
