/*
 * Shows a list of strings as rows built from the scan-device item layout, putting each string in
 * the address view and blanking the name view, and reports row taps to an optional listener with
 * the whole list and the tapped position.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;

import java.util.List;

public class UpgradeDeviceAdapter extends RecyclerView.Adapter<UpgradeDeviceAdapter.ViewHolder> {

    private Context context;
    private List<String> dataList;

    /**
     * The list is stored by reference, so later changes to it appear once the adapter is notified
     * of them.
     */
    public UpgradeDeviceAdapter(Context context, List<String> dataList) {
        this.context = context;

        this.dataList = dataList;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.adapter_item_scan_device, viewGroup, false);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
        viewHolder.nameView.setText("");
        // This is only called for positions below getItemCount, which is 0 for a null list, so get
        // never runs on a null list here.
        viewHolder.addressView.setText(dataList.get(position));

        //itemClickListener 是否为空
        viewHolder.itemView.setOnClickListener(v -> {
            // The listener field is read at click time, so a listener set after rows are bound
            // still gets taps. With none set, a tap does nothing, and position is the value
            // captured when the row was last bound.
            if (itemClickListener != null) {
                itemClickListener.onItemClick(dataList, position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return dataList == null ? 0 : dataList.size();
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    //itemClick
    private OnItemClickListener itemClickListener;

    /**
     * ItemClick接口
     */
    public interface OnItemClickListener {
        void onItemClick(List<String> mlist, int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView, addressView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            nameView = itemView.findViewById(R.id.adapter_item_scan_name);
            addressView = itemView.findViewById(R.id.adapter_item_scan_address);
        }
    }
}
