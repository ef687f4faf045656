/*
 * Shows a sheet pinned to the bottom of the screen with an optional title and subtitle, tappable
 * rows and a cancel row, each with rounded, press-sensitive backgrounds. Builder collects the
 * options and show2 creates the dialog, whose constructor chain runs initLayout to build the Style
 * and an empty vertical content layout. show rebuilds every row through buildItems, sizes the
 * window to full width at the bottom and plays a slide-up animation. dismiss plays a slide-down
 * fade and only removes the window when it ends. A row click goes through onClick, which notifies
 * the listener for regular rows and then dismisses; the hidden flag makes repeated show or dismiss
 * calls no-ops.
 */
package app.actionsheet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.StateSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ActionSheetDialog extends Dialog implements View.OnClickListener {
    /**
     * The Activity given to the constructor; onAttachedToWindow casts it back to Activity to find
     * the focused view.
     */
    private Context context;
    //标题
    private CharSequence title;
    private CharSequence subTitle;
    // 取消按钮文字
    private CharSequence cancelText = "取消";
    private boolean showCancel = true;
    /**
     * Rows to show; buildItems appends a type-2 cancel row to this same list on each show and
     * strips it at the start of the next build, so repeated shows do not stack cancel rows.
     */
    private List<Item> items;
    private Style style;
    private LinearLayout contentLayout;
    /**
     * True while the sheet is not showing; show proceeds only when true and dismiss only when
     * false, so duplicate calls of either are ignored.
     */
    private boolean hidden = true;
    /**
     * Style resource read by createStyle; zero or negative keeps the Style defaults.
     */
    private int styleRes;

    private OnItemClickListener itemClickListener;
    private boolean cancelableOnTouchOutside = true;

    /**
     * Collects the dialog options; show2 creates a new dialog from them each time it is called.
     */
    public static final class Builder {
        private CharSequence title;
        private CharSequence subTitle;
        private CharSequence cancelText = "取消";
        private List<Item> items;
        private boolean showCancel = true;
        private boolean cancelableOnTouchOutside = true;
        private Activity activity;
        private OnItemClickListener itemClickListener;
        private int styleRes;
        private Style style;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setCancelText(CharSequence cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        /**
         * Wraps each text as a type-0 (normal) Item in a new list, replacing any earlier list; a
         * null array leaves the current list untouched.
         */
        public Builder setItems(CharSequence... items) {
            if (items != null) {
                this.items = new ArrayList<Item>();
                for (CharSequence s : items) {
                    this.items.add(new Item(s));
                }
            }
            return this;
        }

        public Builder setOnItemClickListener(OnItemClickListener itemClickListener) {
            this.itemClickListener = itemClickListener;
            return this;
        }

        /**
         * The dialog is not returned, so callers react to it only through the item listener.
         */
        public void show2() {
            final ActionSheetDialog dialog = new ActionSheetDialog(this);
            dialog.show();
        }
    }

    private ActionSheetDialog(Builder builder) {
        // The delegated constructor runs initLayout, and so createStyle, before any builder field
        // is copied; a builder Style therefore replaces the one already built from styleRes.
        this(builder.activity, builder.styleRes);
        if (null != builder.style) {
            this.style = builder.style;
        }
        this.title = builder.title;
        this.subTitle = builder.subTitle;
        this.items = builder.items;
        this.cancelText = builder.cancelText;
        this.showCancel = builder.showCancel;
        this.itemClickListener = builder.itemClickListener;
        this.cancelableOnTouchOutside = builder.cancelableOnTouchOutside;
        // Applied again because initLayout ran with the field's default of true before the
        // builder's value was copied.
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
    }

    public ActionSheetDialog(Activity activity, int theme) {
        // The theme is not handed to Dialog; it only selects which attributes createStyle reads.
        super(activity);
        this.context = activity;
        this.styleRes = theme;
        initLayout();
    }

    public static class Item {
        /**
         * Type 0 draws a normal row, 1 a warning-colored row and 2 the cancel row, which onClick
         * and buildItems treat specially.
         */
        private int type = 0;
        private CharSequence text;

        public Item(CharSequence text, int type) {
            this.type = type;
            this.text = text;
        }

        public Item(CharSequence text) {
            this.text = text;
        }

    }

    public interface OnItemClickListener {
        /**
         * itemId is the row's index in the item list, assigned by buildItems through setId.
         */
        void onItemClick(ActionSheetDialog dialog, int itemId, Item item);
    }

    private void initLayout() {
        // Has to come before setContentView, which show calls later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCanceledOnTouchOutside(cancelableOnTouchOutside);
        if (null == this.style) {
            this.style = createStyle();
        }
        contentLayout = new LinearLayout(context);
        contentLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // Slides the layout up from one full own height below its resting place; show clears and
        // restarts this same animation once the layout is attached.
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(100);
        contentLayout.startAnimation(translateAnimation);
    }

    private Style createStyle() {
        Style style = new Style(context);
        // Without a style resource the defaults from Style are returned, or the existing style
        // when one is already set.
        if (styleRes <= 0) {
            if (null != this.style) {
                style = this.style;
            }
            return style;
        }
        // Each get call below falls back to the current default when the theme lacks that
        // attribute, so a theme may override any subset.
        TypedArray a = context.obtainStyledAttributes(styleRes, ActionSheetAttrs.IOSActionSheet);

        style.backgroundColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_background, style.backgroundColor);
        style.chooseBackgroundColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_chooseBackground, style.chooseBackgroundColor);

        style.titleTextColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_titleTextColor, style.titleTextColor);
        style.cancelButtonTextColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_cancelButtonTextColor, style.cancelButtonTextColor);
        style.otherButtonTextColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_otherButtonTextColor, style.otherButtonTextColor);
        style.warningButtonTextColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_warningButtonTextColor, style.warningButtonTextColor);
        style.checkButtonTextColor = a.getColor(ActionSheetAttrs.IOSActionSheet_ias_checkButtonTextColor, style.checkButtonTextColor);

        // Text sizes are converted to whole pixels by getDimensionPixelSize, while line height and
        // spacings below are truncated by the int cast.
        style.titleTextSize = a.getDimensionPixelSize(ActionSheetAttrs.IOSActionSheet_ias_titleTextSize, style.titleTextSize);
        style.subTitleTextSize = a.getDimensionPixelSize(ActionSheetAttrs.IOSActionSheet_ias_subTitleTextSize, style.subTitleTextSize);
        style.cancelButtonTextSize = a.getDimensionPixelSize(ActionSheetAttrs.IOSActionSheet_ias_cancleButtonTextSize, style.cancelButtonTextSize);
        style.otherButtonTextSize = a.getDimensionPixelSize(ActionSheetAttrs.IOSActionSheet_ias_otherButtonTextSize, style.otherButtonTextSize);
        style.warningButtonTextSize = a.getDimensionPixelSize(ActionSheetAttrs.IOSActionSheet_ias_warningButtonTextSize, style.warningButtonTextSize);

        style.lineHeight = (int) a.getDimension(ActionSheetAttrs.IOSActionSheet_ias_lineHeight, style.lineHeight);
        style.cancelButtonMarginTop = (int) a.getDimension(ActionSheetAttrs.IOSActionSheet_ias_cancelButtonMarginTop, style.cancelButtonMarginTop);
        style.radius = (int) a.getDimension(ActionSheetAttrs.IOSActionSheet_ias_radius, style.radius);
        style.padding = (int) a.getDimension(ActionSheetAttrs.IOSActionSheet_ias_padding, style.padding);
        // The TypedArray must not be read after recycle, so every value is copied out first.
        a.recycle();
        return style;
    }

    @Override
    public void dismiss() {
        if (hidden) {
            return;
        }
        // Flipped before the animation starts so a second dismiss during the exit animation
        // returns early.
        hidden = true;
        if (contentLayout != null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
            AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
            AnimationSet animationSet = new AnimationSet(true);
            animationSet.addAnimation(translateAnimation);
            animationSet.addAnimation(alphaAnimation);
            // Keeps the layout at its end state, off-screen and transparent, until the real
            // dismiss runs; show clears it on the next display.
            animationSet.setFillAfter(true);
            animationSet.setDuration(100);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The window is removed only after the slide-down finishes, so the exit
                    // animation stays visible.
                    ActionSheetDialog.super.dismiss();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

            });

            contentLayout.startAnimation(animationSet);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard of whatever view holds focus in the activity so it does not
        // cover the sheet.
        if (imm.isActive()) {
            /*
             * 如果开启
             */
            View currentFocus = ((Activity) context).getCurrentFocus();
            if (null != currentFocus) {
                imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
            }
        }
    }

    /**
     * item的点击事件
     */

    @Override
    public void onClick(View v) {
        // Only rows built by buildItems carry an Item tag; clicks from other views are ignored.
        if (v.getTag() instanceof Item) {
            Item item = (Item) v.getTag();
            // The cancel row closes the sheet without notifying the listener.
            if (2 == item.type) {
                dismiss();
                return;
            }
            if (itemClickListener != null) {
                itemClickListener.onItemClick(this, v.getId(), item);
            }
            dismiss();
        }
    }

    /**
     * 设置条目布局
     */
    private void buildItems() {
        // Rebuilt from scratch on every show, so changes to the fields take effect on the next
        // display.
        contentLayout.removeAllViews();

        contentLayout.setPadding(style.padding, style.padding, style.padding, style.padding);
        /**
         * 获取圆角背景
         */

        RoundedBackgrounds roundedBackgrounds = new RoundedBackgrounds(style.radius);

        // Drops the cancel row appended by an earlier build, so the lines below add at most one.
        if (null != items && !items.isEmpty() && items.get(items.size() - 1).type == 2) {
            items.remove(items.size() - 1);
        }
        // size counts the rows sharing one rounded group: the title plus the regular items, taken
        // before the cancel row is appended, so cancel stands apart with all corners rounded.
        // Example: a title and 3 items give size 4; the title at index 0 gets top corners, items
        // at 1 and 2 square corners, the item at 3 bottom corners.
        int size = 0;
        if (!TextUtils.isEmpty(title)) {
            size++;
        }
        if (null != items) {
            size += items.size();
        }

        if (!TextUtils.isEmpty(cancelText) && showCancel) {
            if (items == null) {
                items = new ArrayList<ActionSheetDialog.Item>();
            }
            items.add(new Item(cancelText, 2));
        }
        // 添加标题
        if (!TextUtils.isEmpty(title)) {
            LinearLayout titleLayout = new LinearLayout(context);
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            titleLayout.setMinimumHeight(style.lineHeight);


            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                // Child count is 0 here after removeAllViews, so the title takes the top-rounded
                // background, or all corners when it is the only row.
                titleLayout.setBackground(roundedBackgrounds.createBackground(size, contentLayout.getChildCount()));
            } else {
                //noinspection deprecation
                titleLayout.setBackgroundDrawable(roundedBackgrounds.createBackground(size, contentLayout.getChildCount()));
            }

            TextView titleText = new TextView(context);
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize);
            titleText.setTextColor(style.titleTextColor);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            layoutParams.setMargins(dpToPx(8), dpToPx(4), dpToPx(8), 0);
            titleText.setGravity(Gravity.CENTER);
            titleText.setLayoutParams(layoutParams);
            titleText.setText(title);
            titleLayout.addView(titleText);
            if (!TextUtils.isEmpty(subTitle)) {
                TextView textView = new TextView(context);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.subTitleTextSize);
                textView.setTextColor(style.titleTextColor);

                LinearLayout.LayoutParams subLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                subLayoutParams.weight = 1;
                subLayoutParams.setMargins(dpToPx(8), dpToPx(10), dpToPx(8), dpToPx(10));
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(subLayoutParams);
                textView.setText(subTitle);
                titleLayout.addView(textView);
            }

            contentLayout.addView(titleLayout);

        }
        // lastIndex is the number of rows already placed (1 with a title, else 0) and offsets item
        // positions in the rounded group; it is read before the divider is added so the divider
        // does not shift them.
        int lastIndex = contentLayout.getChildCount();

        if (lastIndex > 0) {
            contentLayout.addView(createDivider());
        }

        if (null != items && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                Button tv = new Button(context);
                // The id becomes the itemId reported to the listener through onClick.
                tv.setId(i);
                tv.setOnClickListener(this);
                Item item = items.get(i);
                tv.setTag(item);
                Drawable backgroundDrawable = null;
                if (2 == item.type) {
                    // The cancel row is outside the counted group, so it always gets all four
                    // corners rounded.
                    backgroundDrawable = roundedBackgrounds.createRadiiDrawable(roundedBackgrounds.allRadii);
                } else {
                    backgroundDrawable = roundedBackgrounds.createBackground(size, i + lastIndex);
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    tv.setBackground(backgroundDrawable);
                } else {
                    //noinspection deprecation
                    tv.setBackgroundDrawable(backgroundDrawable);
                }

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, style.lineHeight);

                tv.setText(item.text);
                if (item.type == 0) {
                    // The first state set matches when not pressed and the second when pressed, so
                    // the text switches to checkButtonTextColor while held.
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, // 默认状态
                            new int[]{android.R.attr.state_pressed}  // pressed
                    }, new int[]{style.otherButtonTextColor, style.checkButtonTextColor});
                    tv.setTextColor(colorStateList);

                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.otherButtonTextSize);
                } else if (item.type == 1) {
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, // 默认状态
                            new int[]{android.R.attr.state_pressed}  // pressed
                    }, new int[]{style.warningButtonTextColor, style.checkButtonTextColor});
                    tv.setTextColor(colorStateList);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.warningButtonTextSize);
                } else if (item.type == 2) {
                    ColorStateList colorStateList = new ColorStateList(new int[][]{new int[]{-android.R.attr.state_pressed}, // 默认状态
                            new int[]{android.R.attr.state_pressed}  // pressed
                    }, new int[]{style.cancelButtonTextColor, style.checkButtonTextColor});
                    tv.setTextColor(colorStateList);
                    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.cancelButtonTextSize);
                    // Only the cancel row gets a top gap, separating it from the rounded group
                    // above.
                    layoutParams.setMargins(0, style.cancelButtonMarginTop, 0, 0);
                    tv.getPaint().setFakeBoldText(true);
                }

                tv.setLayoutParams(layoutParams);

                contentLayout.addView(tv);
                // Adds a divider after each regular row except the last; with the cancel row
                // appended, that last regular row sits at items.size() - 2, and the cancel row
                // itself never gets one.
                if (i != items.size() - 1 - (TextUtils.isEmpty(cancelText) ? 0 : 1) && item.type != 2) {
                    contentLayout.addView(createDivider());
                }

            }
        }


    }

    /**
     * Scales by screen density and adds 0.5 before truncating, rounding positive values: 8 at
     * density 2.75 gives 22.5, which becomes 22.
     */
    private int dpToPx(int pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue * scale + 0.5f);
    }

    /**
     * 创建item间的分隔线
     */
    private View createDivider() {
        View view = new View(context);
        view.setBackgroundColor(Color.LTGRAY);
        // One pixel tall, spanning the full width.
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));
        return view;
    }

    private class RoundedBackgrounds {

        /**
         * Each array holds x and y radii for the top-left, top-right, bottom-right and bottom-left
         * corners in that order, as GradientDrawable.setCornerRadii expects.
         */
        private final float[] zeroRadii;
        private final float[] allRadii;
        private final float[] topRadii;
        private final float[] bottomRadii;
        private float radius;

        public RoundedBackgrounds(float radius) {
            this.radius = radius;
            this.zeroRadii = new float[]{0, 0, 0, 0, 0, 0, 0, 0};
            allRadii = new float[]{this.radius, this.radius, this.radius, this.radius, this.radius,
                    this.radius, this.radius, this.radius};
            topRadii = new float[]{this.radius, this.radius, this.radius, this.radius, 0, 0, 0, 0};
            bottomRadii = new float[]{0, 0, 0, 0, this.radius, this.radius, this.radius, this.radius};
        }

        private Drawable createRadiiDrawable(final float[] radii) {
            GradientDrawable bgNormal = new GradientDrawable();
            bgNormal.setShape(GradientDrawable.RECTANGLE);
            bgNormal.setColor(style.backgroundColor);
            bgNormal.setCornerRadii(radii);

            GradientDrawable bgSelected = new GradientDrawable();
            bgSelected.setShape(GradientDrawable.RECTANGLE);
            bgSelected.setColor(style.chooseBackgroundColor);
            bgSelected.setCornerRadii(radii);

            StateListDrawable stateListDrawable = new StateListDrawable();
            // The pressed state is added before the wildcard because a StateListDrawable uses the
            // first matching entry and the wildcard matches every state.
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, bgSelected);
            stateListDrawable.addState(StateSet.WILD_CARD, bgNormal);

            return stateListDrawable;
        }

        /**
         * Chooses corners by the row's index within a group of size rows: a lone row is fully
         * rounded, the first gets top corners, the last bottom corners and the rest none.
         */
        private Drawable createBackground(final int size, final int index) {
            if (size == 1) {
                return createRadiiDrawable(allRadii);
            }
            if (index == 0) {
                return createRadiiDrawable(topRadii);
            }
            if (index == size - 1) {
                return createRadiiDrawable(bottomRadii);
            }
            return createRadiiDrawable(zeroRadii);
        }
    }

    /**
     * Visual settings for the sheet; the constructor fills defaults scaled for the context's
     * display, which createStyle may then override from a theme.
     */
    public static class Style {
        private Context context;
        public int backgroundColor;
        // 按下时背景选中色
        public int chooseBackgroundColor;
        public int titleTextColor;
        public int cancelButtonTextColor;
        // 正常蓝色
        public int otherButtonTextColor;
        // 红色
        public int warningButtonTextColor;
        // 按下
        public int checkButtonTextColor;
        /**
         * 标题字体大小
         */
        public int titleTextSize;


        public int subTitleTextSize;

        public int cancelButtonTextSize;

        public int otherButtonTextSize;

        public int warningButtonTextSize;

        public int lineHeight;
        /**
         * 取消按钮上间距
         */
        public int cancelButtonMarginTop;
        /**
         * 背景圆角
         */
        public int radius;
        /**
         * 背景内间距
         */
        public int padding;

        Style(Context context) {
            this.context = context;
            // Normal and pressed backgrounds share alpha 214, so only the color shifts on press.
            backgroundColor = Color.argb(214, 255, 255, 255);

            chooseBackgroundColor = Color.argb(214, 218, 218, 218);

            titleTextColor = Color.GRAY;
            cancelButtonTextColor = Color.BLUE;
            otherButtonTextColor = Color.BLUE;
            warningButtonTextColor = Color.RED;
            checkButtonTextColor = Color.WHITE;

            // Text sizes use scaledDensity so they follow the user's font scale, while the sizes
            // further down use plain density.
            titleTextSize = spToPx(16);

            subTitleTextSize = spToPx(14);
            cancelButtonTextSize = spToPx(16);
            otherButtonTextSize = spToPx(16);
            warningButtonTextSize = spToPx(16);

            lineHeight = dpToPx(55);

            cancelButtonMarginTop = dpToPx(10);
            radius = dpToPx(8);
            padding = dpToPx(10);

        }

        private int dpToPx(int pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            return (int) (pxValue * scale + 0.5f);
        }

        private int spToPx(float spValue) {
            // Same rounding as dpToPx: 16 at scaledDensity 3.0 gives 48.5, which becomes 48.
            final float scale = context.getResources().getDisplayMetrics().scaledDensity;
            return (int) (spValue * scale + 0.5f);
        }
    }

    @Override
    public void show() {
        // Ignored while already showing.
        if (!hidden) {
            return;
        }
        // Rows are rebuilt before setContentView so the latest title and items appear.
        buildItems();

        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(contentLayout, layoutParams);

        if (null != getWindow()) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            // Full width at the bottom of the screen, only as tall as its content.
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            lp.gravity = Gravity.BOTTOM;
            getWindow().setAttributes(lp);
            // A fully transparent background replaces the default dialog frame so the rounded rows
            // and padding show directly over the dimmed screen.
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
        }

        // Replaces any held exit animation with the slide-up entry animation.
        contentLayout.clearAnimation();
        TranslateAnimation translateAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1, Animation.RELATIVE_TO_SELF, 0);
        translateAnimation.setDuration(100);
        contentLayout.startAnimation(translateAnimation);

        // Set before super.show so that a dismiss arriving right away runs its exit animation.
        hidden = false;

        super.show();
    }
}
