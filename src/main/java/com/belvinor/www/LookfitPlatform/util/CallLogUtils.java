/*
 * Counts missed calls in the system call log.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.CallLog;

public class CallLogUtils {

    /**
     * 未接来电的条数，无权限或查询失败为 0
     */
    public static int getCallLogCount(Context context) {
        // Only the _ID column is fetched, since just the row count is used. Try-with-resources
        // closes the cursor. Without the call log permission the query throws SecurityException,
        // which becomes 0.
        try (Cursor cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI, new String[]{CallLog.Calls._ID},
                CallLog.Calls.TYPE + " = ?", new String[]{String.valueOf(CallLog.Calls.MISSED_TYPE)}, null)) {
            return cursor == null ? 0 : cursor.getCount();
        } catch (SecurityException e) {
            return 0;
        }
    }
}
