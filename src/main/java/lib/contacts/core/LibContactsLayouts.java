/*
 * Re-exports the app's item_contact layout id under the contacts package.
 */
package lib.contacts.core;

import com.belvinor.www.LookfitPlatform.R;

public final class LibContactsLayouts {
    public static final int item_contact = R.layout.item_contact;
}
