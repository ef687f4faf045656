/*
 * Shows the privacy-policy text with two phrases turned into colored links that open WebActivity,
 * and reports the user's choice through AgreeListener. The two phrases come from string resources
 * and are found by searching the full content. Each gets a color span and a LinkSpan over the same
 * range. Agree only notifies the listener, while cancel notifies it and then dismisses.
 */
package com.belvinor.www.LookfitPlatform.util.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.mvp.view.activity.WebActivity;
import com.belvinor.www.LookfitPlatform.widgets.LinkSpan;

public class PrivacyPolicyDialog extends BaseDialog {
    TextView contentText;
    private AgreeListener listener;

    public PrivacyPolicyDialog(Context context) {
        super(context);
        TextView tvTitle = findViewById(R.id.tv_protocol_title);
        contentText = findViewById(R.id.tv_protocol_content);
        LinearLayout tvOk = findViewById(R.id.btn_argee_ok);
        LinearLayout tvCancel = findViewById(R.id.btn_protocol_cancel);

        // The plain text is set first and read back, so the span offsets refer to the same string
        // the builder holds.
        contentText.setText(R.string.privacy_policy_content);
        String content = contentText.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(content);
        ForegroundColorSpan serviceSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
        ForegroundColorSpan policySpan = new ForegroundColorSpan(context.getResources().getColor(R.color.colorPrimary));
        // this.context is the BaseDialog field; the service-agreement phrase opens page 0 and the
        // click-description phrase opens page 1.
        LinkSpan serviceLinkSpan = new LinkSpan(context, () -> {
            WebActivity.start(this.context, 0);
        });//设置文本点击跳转
        LinkSpan policyLinkSpan = new LinkSpan(context, () -> {
            WebActivity.start(this.context, 1);
        });//设置文本点击跳转
        String clickDesc = context.getString(R.string.privacy_policy_click_desc);

        String agreement = context.getString(R.string.privacy_policy_service_agreement);
        // Both link texts must appear in privacy_policy_content; if one is missing the index is -1
        // and setSpan throws.
        int linkIndex1 = content.indexOf(clickDesc) ;
        // indexOf finds only the first occurrence, so only that occurrence becomes a link.
        int linkIndex2 = content.indexOf(agreement);

        builder.setSpan(policySpan, linkIndex1, linkIndex1+clickDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本颜色
        builder.setSpan(serviceSpan, linkIndex2, linkIndex2+agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本颜色
        builder.setSpan(policyLinkSpan, linkIndex1, linkIndex1+clickDesc.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本点击跳转
        builder.setSpan(serviceLinkSpan, linkIndex2, linkIndex2+agreement.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);//设置文本点击跳转
        // Lets the TextView deliver taps to the clickable spans in its text.
        contentText.setMovementMethod(LinkMovementMethod.getInstance());//开始响应点击事件
        contentText.setText(builder);
        contentText.setHighlightColor(Color.TRANSPARENT);//设置点击后文本背景色为透明色

        findViewById(R.id.btn_argee_ok).setOnClickListener(view -> {
            // The listener is read at click time, so setListener may be called after construction;
            // this button does not dismiss the dialog.
            if (listener != null) {
                listener.onAgree();
            }
        });
        findViewById(R.id.btn_protocol_cancel).setOnClickListener(view -> {
            if (listener != null) {
                listener.cancel();
            }
            // Dismisses even when no listener is set.
            dismiss();
        });
    }

    public void setListener(AgreeListener listener) {
        this.listener = listener;
    }

    public interface AgreeListener {
        void onAgree();

        void cancel();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_user_argeement;
    }
}
