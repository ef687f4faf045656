/*
 * Shows scan results as a list of strings, each placed in the address field of its row. Row taps
 * are reported with the list and position to ScanDeviceClickListener.
 */
package com.belvinor.www.LookfitPlatform.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belvinor.www.LookfitPlatform.R;

import java.util.List;

public class ScanDeviceAdapter extends RecyclerView.Adapter<ScanDeviceAdapter.ScanDeviceViewHolder> {

    private Context context;
    private List<String> devices;
    private ScanDeviceClickListener listener;

    public ScanDeviceAdapter(Context context, List<String> devices) {
        this.context = context;
        this.devices = devices;
    }

    @Override
    public ScanDeviceAdapter.ScanDeviceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.adapter_item_scan_device, parent, false);
        return new ScanDeviceViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ScanDeviceAdapter.ScanDeviceViewHolder holder, int position) {


        // The name field is blanked on every bind so a recycled row never keeps old text; no name
        // is ever shown.
        holder.nameView.setText("");
        holder.addressView.setText(devices.get(position));

        // The position captured at bind time indexes the same list that is passed to the listener.
        holder.itemView.setOnClickListener(view -> {
            if (ScanDeviceAdapter.this.listener != null) {
                ScanDeviceAdapter.this.listener.onItemClick(devices, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives no rows.
        return devices == null ? 0 : devices.size();
    }


    /**
     * 设置子View监听器
     *
     * @param listener 监听器
     */
    public void setOnItemClickListener(ScanDeviceClickListener listener) {
        // Only one listener is held: setting another replaces it, and null turns row taps off.
        this.listener = listener;
    }

    public class ScanDeviceViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private TextView addressView;

        public ScanDeviceViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.adapter_item_scan_name);
            addressView = (TextView) itemView.findViewById(R.id.adapter_item_scan_address);
        }
    }

    /**
     * 总监听类
     */
    public interface ScanDeviceClickListener {
        void onItemClick(List<String> devices,int position);
    }

}
