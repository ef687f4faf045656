/*
 * Lists music tracks with an index, title, artist and size, and supports a selection mode.
 * toggleSelectMode swaps the index number for a select icon in every row. In that mode, taps go to
 * MusicSelectListener by position. toggleAllSelected and isAllSelected act directly on each
 * Music's selected flag, and a rebind then redraws the icons.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.bean.Music;

import java.util.List;
import java.util.Locale;

/**
 * 音乐列表
 */
public class MusicAdapter extends RecyclerView.Adapter<MusicAdapter.ViewHolder> {

    private Context context;
    private List<Music> musics;
    private boolean selectMode;
    private MusicSelectListener selectListener;

    public MusicAdapter(Context context, List<Music> musics) {
        this.context = context;
        this.musics = musics;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Music music = this.musics.get(position);
        // The number shown is the position of the first equal entry plus one, which for distinct
        // entries is position + 1.
        int indexNum = musics.indexOf(music) + 1;
        holder.indexView.setText(String.valueOf(indexNum));
        holder.nameView.setText(music.getTitle());
        holder.artistView.setText(music.getArtist());
        // Only one of the select icon and the index is visible at a time, depending on the mode.
        holder.selectView.setVisibility(this.selectMode ? View.VISIBLE : View.GONE);
        holder.indexView.setVisibility(this.selectMode ? View.GONE : View.VISIBLE);
        holder.selectView.setImageResource(music.isSelected() ? R.mipmap.ic_music_manager_chose_sel : R.mipmap.ic_music_manager_chose_nol);
        // Bytes to megabytes with two decimals, so 3145728 bytes shows as "3.00MB".
        float mb = music.getSize() / 1024f / 1024f;
        holder.sizeView.setText(String.format(Locale.getDefault(), "%.2fMB", mb));

        holder.itemView.setOnClickListener(v -> {
            // Taps are ignored outside select mode. The listener gets only the position and must
            // update the selected flag and refresh the row itself.
            if (selectListener != null && selectMode) {
                selectListener.onSelect(position);
            }
        });
    }

    /**
     * 切换选择模式
     */
    public void toggleSelectMode() {
        this.selectMode = !selectMode;
        // The full rebind is needed because every row's icon and index visibility depend on the
        // mode.
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return this.musics.size();
    }

    /**
     * 选择监听
     *
     * @param listener
     */
    public void setOnSelectClickListener(MusicSelectListener listener) {
        this.selectListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_music, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Selects every row, or clears them all when every row is already selected.
     */
    public void toggleAllSelected() {
        boolean select = !isAllSelected();
        for (Music music : musics) {
            music.setSelected(select);
        }
        notifyDataSetChanged();
    }

    public boolean isAllSelected() {
        for (Music music : musics) {
            if (!music.isSelected()) return false;
        }
        // An empty list counts as not all selected, so toggleAllSelected on an empty list tries to
        // select and changes nothing.
        return !musics.isEmpty();
    }

    public boolean isSelectMode() {
        return selectMode;
    }

    public interface MusicSelectListener {
        void onSelect(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView indexView;
        private TextView nameView;
        private TextView artistView;
        private TextView sizeView;
        private ImageView selectView;

        public ViewHolder(View view) {
            super(view);
            indexView = (TextView) view.findViewById(R.id.tv_music_index);
            nameView = (TextView) view.findViewById(R.id.tv_music_name);
            artistView = (TextView) view.findViewById(R.id.tv_music_artist);
            sizeView = (TextView) view.findViewById(R.id.tv_music_size);
            selectView = (ImageView) view.findViewById(R.id.iv_music_select);
        }
    }
}
