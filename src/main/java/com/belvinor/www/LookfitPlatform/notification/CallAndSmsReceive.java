/*
 * Forwards incoming SMS and call events to the connected device. Each event becomes a packet of
 * one type byte followed by the text in UTF-16. The SMS path and the phone-state path are each
 * gated by a stored on/off preference and a set of runtime permissions. SMS text and the
 * missed-call decision are read from the phone's providers one second later, through the shared
 * handler. Instance fields carry state between broadcasts: the outgoing-call marker, the id of the
 * last SMS handled, and the call-log baseline.
 */
package com.belvinor.www.LookfitPlatform.notification;

import android.Manifest;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.belvinor.www.LookfitPlatform.R;
import com.belvinor.www.LookfitPlatform.connection.DeviceConnectionManager;
import com.belvinor.www.LookfitPlatform.util.CallLogUtils;
import com.belvinor.www.LookfitPlatform.util.CommonUtils;
import com.belvinor.www.LookfitPlatform.util.LogUtils;
import com.belvinor.www.LookfitPlatform.util.SharedPrefsHelper;

import java.io.UnsupportedEncodingException;

/**
 *
 * @Description:短信与来电广播接收器
 *
 */
public class CallAndSmsReceive extends BroadcastReceiver {


    /**
     * Holds "NEW_OUTGOING_CAL" from an outgoing-call broadcast until an IDLE phone-state broadcast
     * sets it to an empty string. While it is set, phone-state events are not forwarded. It starts
     * as null, which counts as not set.
     */
    private String outgoingCallState;

    //未接来电数量的基线
    private int missedCallBaseline ;

    //延时器
    private Handler handler = new Handler();

    // 最后一次短信接收Id，用于去重
    private String lastSmsId;

    public CallAndSmsReceive() {
        //必须声明一个无参的构造函数
        LogUtils.logDebug(CallAndSmsReceive.class,"CallAndSmsReceive(), CallAndSmsReceive created!");
    }

    /**
     * Dispatches on the action string. A null action, or any action other than the three handled
     * here, does nothing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        LogUtils.logDebug(CallAndSmsReceive.class.getSimpleName(),"action = "+action);
        if(action == null){
            return ;
        }

        // The SMS path stops unless the tb_sms_notify preference is true (default false) and
        // READ_SMS, RECEIVE_SMS and READ_CONTACTS are all granted.
        if(action.equals("android.provider.Telephony.SMS_RECEIVED")){ //接收短信
            boolean isSmsEnable = (boolean) SharedPrefsHelper.getPreference(context, "tb_sms_notify", false);
            if (!isSmsEnable) {
                return;
            }

            boolean readSms = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean receiveSms = ContextCompat.checkSelfPermission(context, Manifest.permission.RECEIVE_SMS) == PackageManager.PERMISSION_GRANTED;
            boolean readContacts = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            if (!(readSms && receiveSms && readContacts)) {
                return;
            }

            //用Handler延迟一秒从短信库读取最新一条
            handler.postDelayed(() -> {
                // This runs on the handler one second after onReceive has returned. The text comes
                // from the inbox content provider, sorted newest first, not from the broadcast's
                // extras.
                Cursor cursor = null;
                try {
                    Uri inboxUri = Uri.parse("content://sms/inbox");
                    cursor = context.getContentResolver().query(inboxUri, null, null, null, "date DESC");
                    if (cursor == null) {
                        return;
                    }

                    // At most one usable row is handled. The loop stops at the first row whose id
                    // equals lastSmsId, and otherwise after the first row that has both a body and
                    // an address. Every row visited updates lastSmsId, including rows skipped for
                    // a null body or address. Example: inbox ids 50 and 49 with lastSmsId 48 sends
                    // row 50 and stores 50. A second broadcast that still finds 50 on top stops at
                    // once.
                    while (cursor.moveToNext()) {
                        String sms_body = cursor.getString(cursor.getColumnIndex("body"));
                        String sms_address = cursor.getString(cursor.getColumnIndex("address"));
                        String smsId =     cursor.getString(cursor.getColumnIndex("_id"));

                        // 防止短信重复读取导致重复的逻辑处理
                        if (smsId.equals(lastSmsId)) {
                            break;
                        } else {
                            lastSmsId = smsId;
                        }

                        if (sms_body == null || sms_address == null) {
                            continue;
                        }

                        //获取短信号码对应的联系人姓名
                        String name  = CommonUtils.getContactNameByNumber(context,sms_address);
                        // Nothing is sent unless the connection is in the connected state.
                        // lastSmsId has already moved by this point, so that message is not
                        // retried later.
                        if(DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                            byte[] mmsBytes = null;
                            String mms_str = "";
                            // The text is "name address: body" when the number matches a contact,
                            // and "address: body" otherwise. Only the body passes through
                            // TextFilter.
                            if (name != null && !name.equals("")) {
                                mms_str = name + " " + sms_address + ": " + TextFilter.filter(sms_body);
                            } else {
                                mms_str = sms_address + ": " + TextFilter.filter(sms_body);
                            }
                            // Length is counted in UTF-16 chars after filtering. A 100-char string
                            // keeps its first 64 chars and gains "...", giving 67.
                            if (mms_str.length() > 64) {
                                mms_str = mms_str.substring(0, 64) + "...";
                            }
                            //API 27 及以上使用无 BOM 的小端 Unicode 编码
                            String charset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked" : "Unicode";
                            // UnicodeLittleUnmarked writes UTF-16LE with no byte-order mark, so
                            // "A:" becomes 41 00 3A 00. Java's "Unicode" writes an FE FF mark and
                            // then big-endian text, making the same string 6 bytes.
                            try {
                                mmsBytes = mms_str.getBytes(charset);
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            byte[] sendBytes = new byte[1 + mmsBytes.length];
                            // Type byte 1 marks an SMS. With 4 text bytes, the packet is 5 bytes.
                            sendBytes[0] = 1;
                            System.arraycopy(mmsBytes, 0, sendBytes, 1, mmsBytes.length);

                            if(DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                                DeviceConnectionManager.getInstance().getStateHelper().sendData(sendBytes);
                            }
                        }

                        //只读一条
                        break;
                    }
                } catch (Exception e) {
                    // Any failure while reading or encoding is printed and the message is dropped.
                    // The finally block closes the cursor on every exit, including the breaks.
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }, 1000);

        } else if(action.equals("android.intent.action.PHONE_STATE")){  //接听状态
            if(TextUtils.isEmpty(action)) {
                return;
            }

            // The phone-state path needs the tb_call_notify preference (default false), the
            // CALL_PHONE, READ_PHONE_STATE, READ_CONTACTS and READ_CALL_LOG permissions, and a
            // non-empty incoming-number extra.
            boolean isPhoneEnable = (boolean)SharedPrefsHelper.getPreference(context,"tb_call_notify",false);
            if(!isPhoneEnable ){
                return;
            }
            boolean call_phone = ContextCompat.checkSelfPermission(context,Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
            boolean phone_state = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED;
            boolean read_contacts = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED;
            boolean read_call_log = ContextCompat.checkSelfPermission(context,Manifest.permission.READ_CALL_LOG) == PackageManager.PERMISSION_GRANTED;
            if(!(call_phone && phone_state && read_contacts && read_call_log)){
                return;
            }

            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            String incoming_number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
            LogUtils.logDebug(CallAndSmsReceive.class,"state = "+ state+"---------- incoming_number = "+incoming_number);
            if(incoming_number == null || TextUtils.isEmpty(incoming_number)){
                return;
            }

            //先处理去电
            if("NEW_OUTGOING_CAL".equals(outgoingCallState) && !TelephonyManager.EXTRA_STATE_IDLE.equals(state)){
                return;
            }

            if("NEW_OUTGOING_CAL".equals(outgoingCallState)){
                outgoingCallState = "";
                return;
            }

            // Contact lookup failures are swallowed. A null or empty name falls back to the
            // unknown string resource.
            String name = "";
            try {
                name =  CommonUtils.getContactNameByNumber(context,incoming_number);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(name == null || name.equals("")){
                //代表电话不在通讯录中
                name = context.getString(R.string.unknown);
            }
            String call_str = "";

            // The call-log count is taken on every phone-state broadcast that gets this far. The
            // IDLE task reads this field when it runs a second later. Example: a baseline of 20
            // and 21 entries after the delay gives the missed-call label, while 20 entries gives
            // the hang-up label. Another phone-state broadcast on this instance within that second
            // overwrites the field first.
            missedCallBaseline = CallLogUtils.getCallLogCount(context);

            if(TelephonyManager.EXTRA_STATE_RINGING.equals(state)){    // 来电
                call_str = context.getString(R.string.ring_call);
                // This count is only logged and does not change the packet.
                int count = CallLogUtils.getCallLogCount(context);
                LogUtils.logInfo(CallAndSmsReceive.class,"Ring Missed call ="+count);
            }else if(TelephonyManager.EXTRA_STATE_IDLE.equals(state)) {
                // 挂机时延时1s读数
                handler.postDelayed(() -> {

                    // Runs one second after IDLE. It looks the name up again in the same way and
                    // builds "label:name:number", where the label is missed or hang-up.
                    int missedCallCount = CallLogUtils.getCallLogCount(context);
                    LogUtils.logInfo("IDLE Missed call =" + missedCallCount);

                    String name1 = "";
                    try {
                        name1 =  CommonUtils.getContactNameByNumber(context,incoming_number);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                    if (name1 == null || name1.equals("")) {
                        //代表电话不在通讯录中
                        name1 = context.getString(R.string.unknown);
                    }
                    String call_str1 = "";

                    if (missedCallCount - missedCallBaseline > 0) {
                        call_str1 = context.getString(R.string.missed_call);
                    } else {
                        call_str1 = context.getString(R.string.hangup_call);
                    }

                    String mms_str = "";
                    if (!TextUtils.isEmpty(call_str1)) {
                        mms_str = call_str1 + ":" + name1 + ":" + incoming_number;
                    } else {
                        mms_str = name1 + ":" + incoming_number;
                    }

                    LogUtils.logInfo(mms_str);

                    byte[] mmsBytes = null;
                    //API 27 及以上使用无 BOM 的小端 Unicode 编码
                    String charset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked" : "Unicode";
                    try {
                        mmsBytes = mms_str.getBytes(charset);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    if (mmsBytes == null) {
                        return;
                    }
                    byte[] sendBytes = new byte[1 + mmsBytes.length];
                    // Type byte 15 marks an ended call, whether it was counted as missed or hung
                    // up.
                    sendBytes[0] = 15;
                    System.arraycopy(mmsBytes, 0, sendBytes, 1, mmsBytes.length);
                    if (DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                        DeviceConnectionManager.getInstance().getStateHelper().sendData(sendBytes);
                    }
                }, 1000);


                // Returning here keeps IDLE out of the immediate send below, so its packet comes
                // only from the delayed task.
                return;
            }else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)){
                call_str = context.getString(R.string.offhook_call);
            }

            // call_str is empty only for a null state or a state other than RINGING or OFFHOOK,
            // which gives "name:number".
            String mms_str = "";
            if(!TextUtils.isEmpty(call_str)){
                mms_str = call_str + ":" + name + ":" + incoming_number;
            }else{
                mms_str = name + ":" + incoming_number;
            }

            LogUtils.logInfo(mms_str);

            byte[] mmsBytes = null;
            //API 27 及以上使用无 BOM 的小端 Unicode 编码
            String charset = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1 ? "UnicodeLittleUnmarked":"Unicode";
            try {
                mmsBytes = mms_str.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if(mmsBytes == null){
                return ;
            }
            byte[] sendBytes = new byte[1 + mmsBytes.length];
            // Type byte is 0 for ringing and for any unrecognised state, and 16 for off-hook. The
            // 15 case matches the IDLE byte used by the delayed task.
            if(TelephonyManager.EXTRA_STATE_RINGING.equals(state)){
                sendBytes[0] = 0;
            } else if(TelephonyManager.EXTRA_STATE_IDLE.equals(state)){
                sendBytes[0] = 15;
            }else if(TelephonyManager.EXTRA_STATE_OFFHOOK.equals(state)){
                sendBytes[0] = 16;
            }else{
                sendBytes[0] = 0;
            }

            System.arraycopy(mmsBytes, 0, sendBytes, 1, mmsBytes.length);
            if(DeviceConnectionManager.getInstance().getConnectionState() == BluetoothProfile.STATE_CONNECTED) {
                DeviceConnectionManager.getInstance().getStateHelper().sendData(sendBytes);
            }

        }  else if(action.equals("android.intent.action.NEW_OUTGOING_CALL")){  //去电
                // Only the marker is recorded here. The state extra is read just for logging.
                outgoingCallState = "NEW_OUTGOING_CAL";
                String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                LogUtils.logDebug(CallAndSmsReceive.class,"out calling state = "+ state);
        }
    }

}
