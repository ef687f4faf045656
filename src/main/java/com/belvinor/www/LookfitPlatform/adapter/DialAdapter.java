/*
 * Adapter for the watch faces offered for sale, built on BaseRecyclerAdapter. Each row shows the
 * face's name and preview image. Its button reads bought, free or the price. A button tap reports
 * the list, the position and the whole row view to DialItemClickListener.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.http.bean.WatchFacesResponse;
import com.belvinor.www.LookfitPlatform.util.ImageLoader;
import com.belvinor.www.LookfitPlatform.widgets.ProgressButton;

import java.util.List;

public class DialAdapter extends BaseRecyclerAdapter<WatchFacesResponse.WatchFace> {

    private Context context;
    private List<WatchFacesResponse.WatchFace> watchFaces;
    private DialItemClickListener clickListener;

    public DialAdapter(Context context, List<WatchFacesResponse.WatchFace> watchFaces, int type) {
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
        // Counts its own list reference, so a null list gives zero rows.
        return watchFaces == null ? 0 : watchFaces.size();
    }



    public void setOnChildItemClickListener(DialItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    protected BaseViewHolder2 createViewHolder(View v, int viewType) {
        return new ViewHolder(v);
    }

    @Override
    protected void onBindView(BaseViewHolder2 vh, int position) {
        ViewHolder holder = (ViewHolder) vh;
        WatchFacesResponse.WatchFace watchFace = watchFaces.get(position);
        holder.tv.setText(watchFace.getDialName());
        // Order matters: a bought face reads have_bought even if its price is 0.00.
        if("1".equals(watchFace.getFlag())){
            holder.btn.setText(R.string.have_bought);
        }else if("0.00".equals(watchFace.getSellingPrice())){
            holder.btn.setText(R.string.free_dial);
        }else {
            // Example: a price of "12.50" shows as ￥12.50.
            holder.btn.setText("￥"+watchFace.getSellingPrice());
        }

        // The preview image is scaled to fit inside the icon view.
        ImageLoader.getInstance(context).loadFitCenter(watchFace.getDialPreView(), holder.mIcon);
        holder.btn.setOnClickListener(view -> {
            if (clickListener != null) {
                // Sends the whole row view, not the button that was tapped.
                clickListener.onItemClick(watchFaces, position, holder.itemView);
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


    public interface DialItemClickListener{
        void onItemClick(List<WatchFacesResponse.WatchFace>watchFaces,int position,View view);
    }
}
