/*
 * Extends BaseResponse with a data object whose records list holds WatchFace entries, so a parsed
 * result reads as code, msg and data.records. Each WatchFace keeps 14 exposed String fields for
 * dial, category, price, flag and market details and implements Parcelable. writeToParcel flattens
 * those fields, and CREATOR rebuilds them through the Parcel constructor in one shared order.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.Expose;

import java.util.List;

public class WatchFacesResponse extends BaseResponse {

    @Expose
    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * Holds only the records list. Under Gson, an empty JSON array gives an empty list, while a
     * missing key leaves records null.
     */
    public static class Data {
        @Expose
        private List<WatchFace> records;

        public List<WatchFace> getRecords() {
            return records;
        }

        /**
         * Stores the given list reference without copying it.
         */
        public void setRecords(List<WatchFace> records) {
            this.records = records;
        }

    }

    /**
     * One watch-face entry. Its only constructor takes a Parcel, so Java supplies no no-argument
     * constructor.
     */
    public static class WatchFace implements Parcelable {

        @Expose
        private String dialId;
        @Expose
        private String categoryId;
        @Expose
        private String categoryName;
        @Expose
        private String dialSize;
        @Expose
        private String dialShape;
        @Expose
        private String dialPreView;
        /**
         * price and sellingPrice are both text, so comparing them needs parsing first. As strings,
         * 12.00 sorts before 9.90 because the character 1 comes before 9.
         */
        @Expose
        private String price;
        @Expose
        private String sellingPrice;
        /**
         * hotFlag and flag are plain strings with no fixed set of values here, and this class does
         * not interpret them.
         */
        @Expose
        private String hotFlag;
        @Expose
        private String dialDownload;
        @Expose
        private String dialName;
        @Expose
        private String createTime;
        @Expose
        private String marketName;
        @Expose
        private String flag;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDialDownload() {
            return dialDownload;
        }

        public String getDialId() {
            return dialId;
        }

        public String getDialName() {
            return dialName;
        }

        public String getDialPreView() {
            return dialPreView;
        }

        public String getDialShape() {
            return dialShape;
        }

        public String getDialSize() {
            return dialSize;
        }

        public String getFlag() {
            return flag;
        }

        public String getHotFlag() {
            return hotFlag;
        }

        public String getMarketName() {
            return marketName;
        }

        public String getPrice() {
            return price;
        }

        public String getSellingPrice() {
            return sellingPrice;
        }

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryName(String categoryName) {
            this.categoryName = categoryName;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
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

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public void setHotFlag(String hotFlag) {
            this.hotFlag = hotFlag;
        }

        public void setMarketName(String marketName) {
            this.marketName = marketName;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setSellingPrice(String sellingPrice) {
            this.sellingPrice = sellingPrice;
        }


        /**
         * Returns 0 because no field holds a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes the 14 strings in declaration order. The Parcel constructor must read them in
         * that same order, so a new field has to be added at the same position in both. flags is
         * ignored, and null values round-trip as null.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.dialId);
            dest.writeString(this.categoryId);
            dest.writeString(this.categoryName);
            dest.writeString(this.dialSize);
            dest.writeString(this.dialShape);
            dest.writeString(this.dialPreView);
            dest.writeString(this.price);
            dest.writeString(this.sellingPrice);
            dest.writeString(this.hotFlag);
            dest.writeString(this.dialDownload);
            dest.writeString(this.dialName);
            dest.writeString(this.createTime);
            dest.writeString(this.marketName);
            dest.writeString(this.flag);
        }

        /**
         * Reads the 14 strings back in the exact order writeToParcel wrote them. Swapping two
         * reads, such as price and sellingPrice, would not fail but would silently exchange their
         * values.
         */
        protected WatchFace(Parcel in) {
            this.dialId = in.readString();
            this.categoryId = in.readString();
            this.categoryName = in.readString();
            this.dialSize = in.readString();
            this.dialShape = in.readString();
            this.dialPreView = in.readString();
            this.price = in.readString();
            this.sellingPrice = in.readString();
            this.hotFlag = in.readString();
            this.dialDownload = in.readString();
            this.dialName = in.readString();
            this.createTime = in.readString();
            this.marketName = in.readString();
            this.flag = in.readString();
        }

        /**
         * Parcelable factory: createFromParcel calls the Parcel constructor, and newArray builds a
         * typed array of the requested size for the framework.
         */
        public static final Creator<WatchFace> CREATOR = new Creator<WatchFace>() {
            @Override
            public WatchFace createFromParcel(Parcel source) {
                return new WatchFace(source);
            }

            @Override
            public WatchFace[] newArray(int size) {
                return new WatchFace[size];
            }
        };
    }

}
