/*
 * Generic over the contact type T, so both click callbacks receive the row's own object, while
 * loadAvatar gets the target ImageView and the avatar string.
 */
package lib.contacts.core.listener;

import android.widget.ImageView;

/**
 * Row events of the contact list. loadAvatar gets every avatar that is not a local "intres" id.
 */
public interface ContactCallback<T> {
    void onItemClick(T contact);

    void onItemLongClick(T contact);

    void loadAvatar(ImageView avatarView, String avatar);
}
