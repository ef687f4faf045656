/*
 * Holds the attribute table that ActionSheetDialog.createStyle passes to obtainStyledAttributes,
 * plus the index constants it uses to read each value back from the resulting TypedArray.
 */
package app.actionsheet;

public final class ActionSheetAttrs {
    public ActionSheetAttrs() {
    }

    /**
     * Each constant is a position in IOSActionSheet, so both must stay in the same order: index 0
     * reads the first array entry, index 15 the last.
     */
    public static final int
            IOSActionSheet_ias_background = 0, IOSActionSheet_ias_cancelButtonMarginTop = 1,
            IOSActionSheet_ias_cancelButtonTextColor = 2, IOSActionSheet_ias_cancleButtonTextSize = 3,
            IOSActionSheet_ias_checkButtonTextColor = 4, IOSActionSheet_ias_chooseBackground = 5,
            IOSActionSheet_ias_lineHeight = 6, IOSActionSheet_ias_otherButtonTextColor = 7,
            IOSActionSheet_ias_otherButtonTextSize = 8, IOSActionSheet_ias_padding = 9,
            IOSActionSheet_ias_radius = 10, IOSActionSheet_ias_subTitleTextSize = 11,
            IOSActionSheet_ias_titleTextColor = 12, IOSActionSheet_ias_titleTextSize = 13,
            IOSActionSheet_ias_warningButtonTextColor = 14, IOSActionSheet_ias_warningButtonTextSize = 15;
    public static final int[] IOSActionSheet =
            new int[]{2130968946, 2130968947, 2130968948, 2130968949, 2130968950, 2130968951, 2130968952,
                    2130968953, 2130968954, 2130968955, 2130968956, 2130968957, 2130968958, 2130968959,
                    2130968960, 2130968961};
}
