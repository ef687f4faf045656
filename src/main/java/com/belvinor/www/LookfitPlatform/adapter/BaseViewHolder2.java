/*
 * A view holder that injects its annotated view fields with ButterKnife as soon as it is
 * constructed.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

/**
 * 子类的控件由 ButterKnife 绑定
 */
public class BaseViewHolder2 extends RecyclerView.ViewHolder {

    public BaseViewHolder2(View itemView) {
        super(itemView);
        // Binding happens in the base constructor, so a subclass's bound fields are already filled
        // when its own constructor body runs.
        ButterKnife.bind(this, itemView);
    }
}
