/*
 * Builds a custom AlertDialog view from a layout resource: onBindView finds the title, body,
 * input, divider and button-row views, and the fluent setters then style them and toggle their
 * visibility. Every setter dereferences views assigned in bindViews, so setters must run after
 * onBindView. The inner ButtonGroup collects labels, text sizes, colors, backgrounds and a click
 * listener; its build() regenerates the button row and returns the outer builder for further
 * chaining. onShow and onDismiss move focus and the soft keyboard for the input field, and only
 * while that field is visible.
 */
package app.dialog.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.RDrawable;
import app.RId;
import app.RLayout;
import app.util.ColorUtil;
import app.util.DensityUtil;
import app.util.KeyboardUtil;
import app.util.ViewUtil;

import java.util.Arrays;

/**
 * 自定义dialog的View
 */
public class DetailsDialogBuilder extends BaseDialogBuilder<DetailsDialogBuilder> {

    /**
     * These views stay null until bindViews looks each one up by id in the inflated view.
     */
    public LinearLayout dialogContainer;
    public ImageView titleImage;
    public TextView titleText;
    public LinearLayout titleContainer;
    public LinearLayout bodyContainer;
    public EditText contentEdit;
    public LinearLayout buttonContainer;
    public android.view.View divider;

    /**
     * Created lazily by getButtonGroup, so each builder has one group and settings made through
     * separate calls accumulate.
     */
    private ButtonGroup buttonGroup;
    public DetailsDialogBuilder(Context context)
    {
        super(context);
    }

    @Override
    public int getLayoutId()
    {
        return RLayout.dialog_details_layout;
    }

    @Override
    public void onBindView(AlertDialog.Builder builder, AlertDialog dialog, android.view.View view)
    {
        // Assigning the view fields here is what makes the setters usable; a setter called earlier
        // hits a null field and throws NullPointerException.
        bindViews(view);
    }

    @Override
    public void onShow()
    {
        super.onShow();
        // Focus is requested only when the input is shown, so a dialog without input does not
        // focus a hidden field.
        if (contentEdit.getVisibility() == android.view.View.VISIBLE)
        {
            contentEdit.requestFocus();
        }
    }

    @Override
    public void onDismiss()
    {
        super.onDismiss();
        // Focus is cleared and the keyboard hidden through contentEdit's window token, and only
        // when the input is visible.
        if (contentEdit.getVisibility() == android.view.View.VISIBLE)
        {
            contentEdit.clearFocus();
            KeyboardUtil.setKeyboardVisible(contentEdit, false);
        }
    }

    public DetailsDialogBuilder setDialogBackground(int id)
    {
        dialogContainer.setBackgroundResource(id);
        return this;
    }

    private void bindViews(android.view.View view)
    {
        // Kept as a plain View because ButtonGroup.build only shows or hides it together with the
        // button row.
        divider = view.findViewById(RId.line_on_btn);

        titleImage = (ImageView) view.findViewById(RId.title_img);
        titleText = (TextView) view.findViewById(RId.title_text);

        titleContainer = (LinearLayout) view.findViewById(RId.container_title);
        bodyContainer = (LinearLayout) view.findViewById(RId.container_body);
        TextView contentText = (TextView) view.findViewById(RId.content_text);
        contentEdit = (EditText) view.findViewById(RId.content_edit);
        buttonContainer = (LinearLayout) view.findViewById(RId.container_btn);

        dialogContainer = (LinearLayout) view.findViewById(RId.container_dialog);
    }

    public DetailsDialogBuilder setTitleBackground(int id)
    {
        titleContainer.setBackgroundResource(id);
        return this;
    }

    public DetailsDialogBuilder setTitle(String title)
    {
        titleText.setText(title);
        // Setting a title makes both the text and its container visible, even if either was hidden
        // before.
        ViewUtil.setVisibilityIfChanged(titleText, android.view.View.VISIBLE);
        ViewUtil.setVisibilityIfChanged(titleContainer, android.view.View.VISIBLE);
        return this;
    }

    /**
     * 设置标题图片,为0时隐藏
     */
    public DetailsDialogBuilder setTitleImageResource(int resId)
    {
        titleImage.setImageResource(resId);
        // Example: passing 0 clears the image and sets GONE, while any non-zero id shows the
        // image.
        ViewUtil.setVisibilityIfChanged(titleImage, resId == 0 ? android.view.View.GONE : android.view.View.VISIBLE);
        return this;
    }

    public DetailsDialogBuilder setTitleTextColor(int color)
    {
        titleText.setTextColor(color);
        return this;
    }

    /**
     * 设置标题图片尺寸(像素)
     */
    public DetailsDialogBuilder setTitleImageSize(int widthInPixels, int heightInPixels)
    {
        // The existing LayoutParams are edited in place and then set again, so the view gets the
        // new size on its next layout.
        ViewGroup.LayoutParams viewLayoutParams = titleImage.getLayoutParams();
        viewLayoutParams.width = widthInPixels;
        viewLayoutParams.height = heightInPixels;
        titleImage.setLayoutParams(viewLayoutParams);
        return this;
    }

    public DetailsDialogBuilder setTitleImageSizeRes(int widthIdInRes, int heightIdInRes)
    {
        // getDimensionPixelOffset truncates to an int, so a dimension of 24.6px becomes 24.
        return setTitleImageSize(context.getResources().getDimensionPixelOffset(widthIdInRes),
            context.getResources().getDimensionPixelOffset(heightIdInRes));
    }

    public DetailsDialogBuilder setBodyBackground(int id)
    {
        bodyContainer.setBackgroundResource(id);
        return this;
    }

    /**
     * 设置输入部分是否可见
     */
    public DetailsDialogBuilder setInputVisible(boolean visible)
    {
        // GONE rather than INVISIBLE, so a hidden input takes no space; onShow and onDismiss check
        // this same visibility.
        ViewUtil.setVisibilityIfChanged(contentEdit, visible ? android.view.View.VISIBLE : android.view.View.GONE);
        return this;
    }

    public ButtonGroup getButtonGroup()
    {
        if (buttonGroup == null)
        {
            buttonGroup = new ButtonGroup();
        }
        return buttonGroup;
    }

    public String getInputText()
    {
        // Returns whatever text the field holds, even while the input is hidden.
        return contentEdit.getText().toString();
    }

    /**
     * 一排按钮
     */

    public class ButtonGroup {
        /**
         * The arrays below match labels by index, and an array shorter than labels repeats its
         * last entry for the remaining buttons.
         */
        private String labels[];
        private float textSizes[] = null;
        private ColorStateList[] textColors = null;
        private int[] backgrounds = null;
        /**
         * Used for every button when backgrounds is null or empty.
         */
        private final int defaultBackground = RDrawable.selector_press_trans_2_light;
        /**
         * Read when a button is clicked, so a listener set after build() still receives clicks.
         */
        private ItemClickListener listener;

        /**
         * 设置一排按钮的名字
         */

        public ButtonGroup setLabels(String... labels) {
            if (Arrays.equals(labels, this.labels)) {
                return this;
            }
            this.labels = labels;
            return this;
        }

        public ButtonGroup setTextColors(int... ids) {
            // A null or empty argument clears the colors, so build() falls back to black text.
            if (ids == null || ids.length == 0) {
                textColors = null;
                return this;
            }
            // Each color id is resolved now, through ColorUtil with the builder's context, rather
            // than in build().
            textColors = new ColorStateList[ids.length];
            for (int i = 0; i < textColors.length; i++) {
                textColors[i] = ColorUtil.getColorStateList(context, ids[i]);
            }
            return this;
        }

        /**
         * 按dimen资源设置按钮文字大小
         */

        public ButtonGroup setTextSizes(int... dimens) {
            // A null or empty argument resets the sizes, so build() uses 20sp for every button.
            if (dimens == null || dimens.length == 0) {
                textSizes = null;
                return this;
            }
            textSizes = new float[dimens.length];
            for (int i = 0; i < textSizes.length; i++) {
                float sp = context.getResources().getDimension(dimens[i]);
                // getDimension already gives pixels and px2sp divides by scaledDensity, so this
                // yields sp for setTextSize; 48px at scale 3 becomes 16.
                textSizes[i] = DensityUtil.px2sp(context, sp);
            }
            return this;
        }

        /**
         * 回调
         */

        public ButtonGroup setOnItemClickListener(ItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public ButtonGroup setBackgrounds(int... ids) {
            // Stores the array as given; a null or empty array makes build() use
            // defaultBackground.
            backgrounds = ids;
            return this;
        }

        public DetailsDialogBuilder build() {
            // Earlier buttons are removed first, so each build() call replaces the row instead of
            // adding to it.
            buttonContainer.removeAllViews();
            // Null or empty labels hide both the button row and the divider above it.
            boolean hasBtn = labels != null && labels.length != 0;
            buttonContainer.setVisibility(hasBtn ? android.view.View.VISIBLE : android.view.View.GONE);
            divider.setVisibility(hasBtn ? android.view.View.VISIBLE : android.view.View.GONE);

            if (hasBtn) {
                ViewUtil.setVisibilityIfChanged(buttonContainer, android.view.View.VISIBLE);
                // One LayoutParams with width 0 and weight 1 is shared by all buttons, so each
                // gets an equal share of the row; separators keep a fixed 1px width.
                LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
                dividerParams.weight = 1;
                for (int i = 0; i < labels.length; i++) {
                    final String label = labels[i];
                    TextView btnText = new TextView(context);

                    // Example with 3 labels and textSizes {14, 16}: the buttons get 14, 16 and 16;
                    // colors and backgrounds below use the same fallback.
                    if (textSizes == null || textSizes.length == 0) {
                        btnText.setTextSize(20f);
                    } else if (i > textSizes.length - 1) {
                        btnText.setTextSize(textSizes[textSizes.length - 1]);
                    } else {
                        btnText.setTextSize(textSizes[i]);
                    }
                    if (textColors == null || textColors.length == 0) {
                        btnText.setTextColor(Color.BLACK);
                    } else if (i > textColors.length - 1) {
                        btnText.setTextColor(textColors[textColors.length - 1]);
                    } else {
                        btnText.setTextColor(textColors[i]);
                    }

                    if (backgrounds == null || backgrounds.length == 0) {
                        btnText.setBackgroundResource(defaultBackground);
                    } else if (i > backgrounds.length - 1) {
                        btnText.setBackgroundResource(backgrounds[backgrounds.length - 1]);
                    } else {
                        btnText.setBackgroundResource(backgrounds[i]);
                    }

                    btnText.setGravity(Gravity.CENTER);
                    btnText.setLayoutParams(dividerParams);
                    btnText.setText(label);
                    buttonContainer.addView(btnText);
                    // position is the label index, not the child index, because separators are
                    // also children of the container.
                    final int position = i;
                    btnText.setOnClickListener(new android.view.View.OnClickListener() {
                                                   @Override
                                                   public void onClick(android.view.View v) {
                                                       if (listener != null) {
                                                           listener.onItemClick(v, position);
                                                       }
                                                   }
                                               });
                    // Separators go only between buttons, so n labels produce n-1 separators.
                    if (i != labels.length - 1) {
                        android.view.View seperator = new android.view.View(context);
                        LinearLayout.LayoutParams sParams = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT);
                        seperator.setBackgroundResource(android.R.color.darker_gray);
                        seperator.setLayoutParams(sParams);
                        buttonContainer.addView(seperator);
                    }
                }
            } else {
                ViewUtil.setVisibilityIfChanged(buttonContainer, android.view.View.GONE);
            }
            // Returns the outer builder so dialog setters can be chained after building the
            // buttons.
            return DetailsDialogBuilder.this;
        }
    }

    /**
     * position is the zero-based index of the clicked label in the array given to setLabels.
     */
    public interface ItemClickListener {
        public void onItemClick(android.view.View view, int position);
    }
}
