/*
 * Pairs a string key with any object value; the key-only constructor leaves the value null.
 */
package com.belvinor.www.LookfitPlatform.manager;

public class KeyValue {
    private String key;
    private Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }


    public KeyValue(String key) {
        this.key = key;
    }


}
