/*
 * Exposes view ids from the R class as constants in this package, so code here can use them
 * without importing R. Each value is the same int as its counterpart in R.
 */
package app;

import com.belvinor.www.LookfitPlatform.R;

/**
 * View ids of dialog_details_layout.
 */
public final class RId {
    public static final int container_body = R.id.container_body;
    public static final int container_btn = R.id.container_btn;
    public static final int container_dialog = R.id.container_dialog;
    public static final int container_title = R.id.container_title;
    public static final int content_edit = R.id.content_edit;
    public static final int content_text = R.id.content_text;
    public static final int line_on_btn = R.id.line_on_btn;
    public static final int title_img = R.id.title_img;
    public static final int title_text = R.id.title_text;
}
