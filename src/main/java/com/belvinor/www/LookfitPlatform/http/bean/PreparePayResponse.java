/*
 * Holds a payment-preparation reply. BaseResponse supplies the common part, and the nested Data
 * holds the order and signing values, all as strings that can only be read through getters.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

import com.google.gson.annotations.SerializedName;

public class PreparePayResponse extends BaseResponse {
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {
        private String orderId;
        private String appId;
        private String mchId;
        private String prepayId;
        /**
         * The reply key "package" is a Java keyword, so Gson maps it onto package0 through this
         * annotation.
         */
        @SerializedName("package")
        private String package0;
        private String noncestr;
        /**
         * Kept as a string, so callers convert it if they need a number.
         */
        private String timestamp;
        private String sign;

        public String getOrderId() {
            return orderId;
        }

        public String getAppId() {
            return appId;
        }

        public String getMchId() {
            return mchId;
        }

        public String getPrepayId() {
            return prepayId;
        }

        public String getPackage0() {
            return package0;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getSign() {
            return sign;
        }
    }
}
