/*
 * Holds the binding property ids as compile-time constants; changing one changes which bound
 * property a notification with that id reaches.
 */
package com.solvaria.widget;

/**
 * BR ids of the file picker, the same numbers DataBinderMapperImpl names; 0 means all properties
 * changed.
 */
public final class BindingIds {
    public static final int _all = 0;
    public static final int fpUiParams = 1;
    public static final int vmFilePicker = 2;
    public static final int currentFile = 3;
}
