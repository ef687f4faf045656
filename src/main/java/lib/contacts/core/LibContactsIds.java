/*
 * Re-exports four view ids from the app's R class under the contacts package, each equal to the
 * app's own id.
 */
package lib.contacts.core;

import com.belvinor.www.LookfitPlatform.R;

public final class LibContactsIds {
    public static final int cbCheck = R.id.cbCheck;
    public static final int ivAvatar = R.id.ivAvatar;
    public static final int tvName = R.id.tvName;
    public static final int tvNum = R.id.tvNum;
}
