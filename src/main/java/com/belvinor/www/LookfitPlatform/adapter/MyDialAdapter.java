/*
 * Adapter for watch faces the user already owns, reusing the dial row layout from the store list.
 * Every row shows the face's name and preview with a push-to-wristband button. A tap passes the
 * list, the position and the button view itself to MyDialItemClickListener.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.http.bean.MyWatchFacesResponse;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.widgets.ProgressButton;

import java.util.List;

public class MyDialAdapter extends BaseRecyclerAdapter<MyWatchFacesResponse.WatchFace> {

    private Context context;
    private List<MyWatchFacesResponse.WatchFace> watchFaces;
    private MyDialItemClickListener clickListener;
    public MyDialAdapter(Context context, List<MyWatchFacesResponse.WatchFace> watchFaces) {
        super(watchFaces, context);
        this.context = context;
        this.watchFaces = watchFaces;
    }

    @Override
    protected View onCreateView(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_item_dial_detail, parent, false);
        return view;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return watchFaces == null ? 0 : watchFaces.size();
    }



    public void setOnChildItemClickListener(MyDialItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder2 createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindView(BaseViewHolder2 vh, int position) {
        ViewHolder holder = (ViewHolder) vh;
        // position indexes this adapter's own list, the same one given to the base class.
        MyWatchFacesResponse.WatchFace watchFace = watchFaces.get(position);
        holder.tv.setText(watchFace.getDialName());
        // The label is the same for every row, with no price or bought state.
        holder.btn.setText(R.string.push_to_wristband);
        ImageLoader.getInstance(context).loadFitCenter(watchFace.getDialPreView(), holder.mIcon);
        holder.btn.setOnClickListener(view -> {
            if (clickListener != null) {
                // Passes the ProgressButton rather than the row, unlike DialAdapter.
                clickListener.onItemClick(watchFaces, position, holder.btn);
            }
        });

    }


    public class ViewHolder extends BaseViewHolder2 {
        ImageView mIcon;
        TextView tv;
        ProgressButton btn;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }


    public interface MyDialItemClickListener{
        void onItemClick(List<MyWatchFacesResponse.WatchFace>watchFaces, int position, View view);
    }
}
