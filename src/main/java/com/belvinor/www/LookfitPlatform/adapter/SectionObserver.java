/*
 * An adapter data observer that overrides nothing, so all its callbacks do nothing.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import androidx.recyclerview.widget.RecyclerView;

class SectionObserver extends RecyclerView.AdapterDataObserver {
}
