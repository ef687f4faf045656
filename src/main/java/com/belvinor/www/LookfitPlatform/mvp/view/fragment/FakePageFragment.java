/*
 * Fills a list with ten blank cards: the fragment's root view is itself the RecyclerView, and a
 * nested adapter inflates list_item_card for each row. The adapter is attached only after the view
 * exists, because onCreateView stores the RecyclerView that initAdapter later uses.
 */
package com.belvinor.www.LookfitPlatform.mvp.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;

public class FakePageFragment extends Fragment {

    private RecyclerView recyclerView;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root of fragment_page must be a RecyclerView, or this cast throws ClassCastException
        // when the view is created.
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_page, container, false);
        return recyclerView;

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initAdapter();
    }

    private void initAdapter() {
        // The count is fixed at ten, and onBindViewHolder does nothing, so every card stays
        // exactly as the layout inflates it.
        recyclerView.setAdapter(new PageAdapter(10));
    }

    private static class PageViewHolder extends RecyclerView.ViewHolder {

        PageViewHolder(View itemView) {
            super(itemView);
        }
    }

    private static class PageAdapter extends RecyclerView.Adapter<PageViewHolder> {
        private final int itemCount;

        PageAdapter(int itemCount) {
            this.itemCount = itemCount;
        }

        @Override
        public int getItemCount() {
            return itemCount;
        }

        @Override
        public PageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_card, parent, false);

            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PageViewHolder holder, int position) {
        }
    }
}
