// Stand-in for Mob SMSSDK's SMSSDK: no SMS is sent; the code "sent" to a phone is kept here, and
// submitting it back reports success to the registered handlers as the SDK does.
package sms.sdk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

public class SmsManager {
    public static final int EVENT_GET_VERIFICATION_CODE = 2;
    public static final int EVENT_SUBMIT_VERIFICATION_CODE = 3;
    public static final int RESULT_COMPLETE = -1;
    public static final int RESULT_ERROR = 0;

    // country id -> {name, code}
    private static final Map<String, String[]> COUNTRIES = new HashMap<>();
    private static final List<SmsEventHandler> handlers = new ArrayList<>();
    private static final Map<String, String> sentCodes = new HashMap<>();
    private static final Random random = new Random();

    static {
        COUNTRIES.put("42", new String[]{"中国", "86"});
    }

    public static void registerEventHandler(SmsEventHandler handler) {
        synchronized (handlers) {
            if (!handlers.contains(handler)) {
                handlers.add(handler);
            }
        }
    }

    public static void unregisterEventHandler(SmsEventHandler handler) {
        synchronized (handlers) {
            handlers.remove(handler);
        }
    }

    public static void getVerificationCode(String tempCode, String country, String phone) {
        // No SMS goes out and tempCode is unused; the SDK has its server send the code.
        String code = String.format(Locale.ENGLISH, "%04d", random.nextInt(10000));
        synchronized (sentCodes) {
            sentCodes.put(country + phone, code);
        }
        // false: the code goes by SMS, not by the SDK's smart check
        afterEvent(EVENT_GET_VERIFICATION_CODE, RESULT_COMPLETE, false);
    }

    public static void submitVerificationCode(String country, String phone, String code) {
        String sent;
        synchronized (sentCodes) {
            sent = sentCodes.get(country + phone);
        }
        if (sent != null && sent.equals(code)) {
            HashMap<String, Object> data = new HashMap<>();
            data.put("country", country);
            data.put("phone", phone);
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_COMPLETE, data);
        } else {
            afterEvent(EVENT_SUBMIT_VERIFICATION_CODE, RESULT_ERROR, new Throwable("verification code is wrong"));
        }
    }

    // The SMS that the phone would receive.
    public static String getSentCode(String country, String phone) {
        synchronized (sentCodes) {
            return sentCodes.get(country + phone);
        }
    }

    public static String[] getCountry(String id) {
        // Only id 42 is kept, so other ids give null, unlike the SDK's full country list.
        return COUNTRIES.get(id);
    }

    /**
     * Handlers run at once on the caller's thread, whereas the SDK calls them later from its own
     * thread.
     */
    private static void afterEvent(int event, int result, Object data) {
        List<SmsEventHandler> copy;
        synchronized (handlers) {
            copy = new ArrayList<>(handlers);
        }
        for (SmsEventHandler handler : copy) {
            handler.afterEvent(event, result, data);
        }
    }
}
