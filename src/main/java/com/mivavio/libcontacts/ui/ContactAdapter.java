/*
 * Shows contacts in a RecyclerView, each with a name, an avatar, an optional check box and a count
 * badge. In select mode, tapping a checkable contact flips its checked flag on both the bean and
 * the check box. Outside select mode, taps and long presses go to the ContactCallback, which also
 * loads avatars that are not local resources. setSelectMode only changes a field, so rows must be
 * rebound before check boxes appear or disappear.
 */
package com.mivavio.libcontacts.ui;

import lib.contacts.core.LibContactsIds;
import lib.contacts.core.LibContactsLayouts;
import lib.contacts.core.listener.ContactCallback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mivavio.libcontacts.bean.ContactBean;

import java.util.List;

public class ContactAdapter extends RecyclerView.Adapter<ContactAdapter.ContactViewHolder> {

    private List<ContactBean> contacts;
    private boolean selectMode;
    private ContactCallback<ContactBean> listener;

    public ContactAdapter(List<ContactBean> contacts) {
        this.contacts = contacts;
    }

    @Override
    public int getItemCount() {
        // contacts must not be null, since size() is called on it directly.
        return contacts.size();
    }

    /**
     * Scans linearly and returns the first matching index, or -1. Each contact checked before a
     * match needs a non-null key, because equals is called on it.
     */
    public int findPosition(String key) {
        int i;
        for (i = 0; i < contacts.size(); i++) {
            if (contacts.get(i).getKey().equals(key)) {
                return i;
            }
        }

        return -1;
    }

    @NonNull
    @Override
    public ContactViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(LibContactsLayouts.item_contact, parent, false);

        return new ContactViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ContactViewHolder holder, int position) {

        ContactBean bean = contacts.get(position);

        holder.nameView.setText(bean.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In select mode onItemClick is never called, and taps on contacts that are not
                // checkable do nothing.
                if (selectMode) {
                    if (bean.isCheckable()) {
                        boolean isChecked = !bean.isChecked();
                        // Updates the box directly instead of rebinding, so the view and the bean
                        // agree at once.
                        holder.checkBox.setChecked(isChecked);
                        bean.setChecked(isChecked);
                    }
                } else {

                    if (listener != null) {
                        listener.onItemClick(bean);
                    }
                }

            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (listener != null) {
                    listener.onItemLongClick(bean);
                }

                // Returning true consumes the long press only when a listener handled it.
                return listener != null;
            }
        });

        // An avatar of the form "intres<id>" refers to a local drawable resource
        if (null != bean.getAvatar() && bean.getAvatar().contains("intres")) {
            // Every occurrence of "intres" is removed and the rest is parsed, so "intres42" gives
            // 42. Any text that is not numeric makes parseInt throw NumberFormatException.
            int resId = Integer.parseInt(bean.getAvatar().replace("intres", ""));
            holder.avatarView.setImageResource(resId);
        } else {

            if (listener != null) {
                listener.loadAvatar(holder.avatarView, bean.getAvatar());
            }
        }

        // Visibility, checked state and enabled state are set on every bind because holders are
        // recycled across rows.
        holder.checkBox.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.checkBox.setChecked(bean.isChecked());
        // A disabled box matches the click handler, which also refuses to toggle a contact that is
        // not checkable.
        holder.checkBox.setEnabled(bean.isCheckable());

        holder.countView.setText(String.valueOf(bean.getNumber()));
        // The badge is hidden when the number is zero or negative.
        holder.countView.setVisibility(bean.getNumber() <= 0 ? View.GONE : View.VISIBLE);
    }

    public void setListener(ContactCallback<ContactBean> listener) {
        this.listener = listener;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
    }

    static class ContactViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView avatarView;
        CheckBox checkBox;
        TextView countView;

        ContactViewHolder(@NonNull View itemView) {
            super(itemView);
            nameView = itemView.findViewById(LibContactsIds.tvName);
            avatarView = itemView.findViewById(LibContactsIds.ivAvatar);
            checkBox = itemView.findViewById(LibContactsIds.cbCheck);
            countView = itemView.findViewById(LibContactsIds.tvNum);
        }
    }

}
