/*
 * Extends BaseResponse with a data object whose records list holds WatchFace entries, so a parsed
 * result reads as code, msg and data.records. Each WatchFace keeps 20 exposed String fields
 * covering dial, category, market, device, order and refund values. It implements Parcelable so a
 * single record can be flattened into a Parcel and rebuilt. The Parcel constructor and
 * writeToParcel must list the fields in the same order, and that order differs from the
 * declaration order.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyWatchFacesResponse extends BaseResponse {
    @Expose
    private Data data;

    public Data getData() {
        return this.data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * One watch-face record. Its only constructor takes a Parcel, so Java gives it no no-argument
     * constructor. Every field is a String, including price and createTime, so callers must parse
     * those before comparing them or doing arithmetic.
     */
    public static class WatchFace implements Parcelable {
        /**
         * Parcelable factory: createFromParcel delegates to the Parcel constructor, and newArray
         * builds a typed array of the requested size for the framework.
         */
        public static final Creator<WatchFace> CREATOR = new Creator<WatchFace>() {
            @Override
            public WatchFace createFromParcel(Parcel parcel) {
                return new WatchFace(parcel);
            }

            @Override
            public WatchFace[] newArray(int size) {
                return new WatchFace[size];
            }
        };
        @Expose
        private String appUsername;
        @Expose
        private String categoryMarket;
        @Expose
        private String categoryName;
        @Expose
        private String createTime;
        @Expose
        private String deviceModel;
        @Expose
        private String dialDownload;
        @Expose
        private String dialId;
        @Expose
        private String dialName;
        @Expose
        private String dialPreView;
        @Expose
        private String dialShape;
        @Expose
        private String dialSize;
        @Expose
        private String id;
        @Expose
        private String imei;
        @Expose
        private String marketName;
        @Expose
        private String payStatus;
        @Expose
        private String payType;
        @Expose
        @SerializedName("orderId")
        private String prepayId;
        /**
         * price stays text, so 9.90 is kept as the string 9.90 and any conversion is left to the
         * caller.
         */
        @Expose
        private String price;
        @Expose
        private String refundFlag;
        @Expose
        private String refundTime;

        /**
         * Returns 0 because no field holds a file descriptor.
         */
        public int describeContents() {
            return 0;
        }

        public String getAppUsername() {
            return this.appUsername;
        }

        public String getCategoryMarket() {
            return this.categoryMarket;
        }

        public String getCategoryName() {
            return this.categoryName;
        }

        public String getCreateTime() {
            return this.createTime;
        }

        public String getDeviceModel() {
            return this.deviceModel;
        }

        public String getDialDownload() {
            return this.dialDownload;
        }

        public String getDialId() {
            return this.dialId;
        }

        public String getDialName() {
            return this.dialName;
        }

        public String getDialPreView() {
            return this.dialPreView;
        }

        public String getDialShape() {
            return this.dialShape;
        }

        public String getDialSize() {
            return this.dialSize;
        }

        public String getId() {
            return this.id;
        }

        public String getImei() {
            return this.imei;
        }

        public String getMarketName() {
            return this.marketName;
        }

        public String getPayStatus() {
            return this.payStatus;
        }

        public String getPayType() {
            return this.payType;
        }

        public String getPrepayId() {
            return this.prepayId;
        }

        public String getPrice() {
            return this.price;
        }

        public String getRefundFlag() {
            return this.refundFlag;
        }

        public String getRefundTime() {
            return this.refundTime;
        }

        public void setAppUsername(String appUsername) {
            this.appUsername = appUsername;
        }

        public void setCategoryMarket(String categoryMarket) {
            this.categoryMarket = categoryMarket;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public void setDeviceModel(String deviceModel) {
            this.deviceModel = deviceModel;
        }

        public void setDialDownload(String dialDownload) {
            this.dialDownload = dialDownload;
        }

        public void setDialId(String dialId) {
            this.dialId = dialId;
        }

        public void setDialName(String dialName) {
            this.dialName = dialName;
        }

        public void setDialPreView(String dialPreView) {
            this.dialPreView = dialPreView;
        }

        public void setDialShape(String dialShape) {
            this.dialShape = dialShape;
        }

        public void setDialSize(String dialSize) {
            this.dialSize = dialSize;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setImei(String imei) {
            this.imei = imei;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setPayStatus(String payStatus) {
            this.payStatus = payStatus;
        }

        public void setPayType(String payType) {
            this.payType = payType;
        }

        public void setPrepayId(String prepayId) {
            this.prepayId = prepayId;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setRefundFlag(String refundFlag) {
            this.refundFlag = refundFlag;
        }

        public void setRefundTime(String refundTime) {
            this.refundTime = refundTime;
        }

        /**
         * Reads 20 strings in the writeToParcel order, not the declaration order. For example,
         * dialId is read 18th to match its 18th write, even though it is declared 7th. Swapping
         * two reads would not fail but would silently put each value in the other's field.
         */
        protected WatchFace(Parcel parcel) {
            this.appUsername = parcel.readString();
            this.categoryMarket = parcel.readString();
            this.categoryName = parcel.readString();
            this.createTime = parcel.readString();
            this.dialDownload = parcel.readString();
            this.dialName = parcel.readString();
            this.dialPreView = parcel.readString();
            this.dialShape = parcel.readString();
            this.dialSize = parcel.readString();
            this.id = parcel.readString();
            this.imei = parcel.readString();
            this.payStatus = parcel.readString();
            this.payType = parcel.readString();
            this.price = parcel.readString();
            this.refundFlag = parcel.readString();
            this.refundTime = parcel.readString();
            this.prepayId = parcel.readString();
            this.dialId = parcel.readString();
            this.marketName = parcel.readString();
            this.deviceModel = parcel.readString();
        }

        /**
         * Writes the same 20 strings in the same order the Parcel constructor reads them, so a new
         * field must go at the matching position in both. flags is not used, and null values
         * round-trip as null.
         */
        public void writeToParcel(Parcel parcel, int flags) {
            parcel.writeString(this.appUsername);
            parcel.writeString(this.categoryMarket);
            parcel.writeString(this.categoryName);
            parcel.writeString(this.createTime);
            parcel.writeString(this.dialDownload);
            parcel.writeString(this.dialName);
            parcel.writeString(this.dialPreView);
            parcel.writeString(this.dialShape);
            parcel.writeString(this.dialSize);
            parcel.writeString(this.id);
            parcel.writeString(this.imei);
            parcel.writeString(this.payStatus);
            parcel.writeString(this.payType);
            parcel.writeString(this.price);
            parcel.writeString(this.refundFlag);
            parcel.writeString(this.refundTime);
            parcel.writeString(this.prepayId);
            parcel.writeString(this.dialId);
            parcel.writeString(this.marketName);
            parcel.writeString(this.deviceModel);
        }
    }

    /**
     * Wrapper for the records list. Gson turns an empty JSON array into an empty list, while a
     * missing records key leaves the field null, so callers can meet either case.
     */
    public static class Data {
        @Expose
        private List<WatchFace> records;

        public List<WatchFace> getRecords() {
            return this.records;
        }

        /**
         * Stores the given list reference as is, without copying, so later changes to the caller's
         * list show through getRecords.
         */
        public void setRecords(List<WatchFace> records) {
            this.records = records;
        }
    }
}
