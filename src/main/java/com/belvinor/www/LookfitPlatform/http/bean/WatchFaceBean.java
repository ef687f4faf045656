/*
 * An empty class with no fields or methods; an instance carries no data.
 */
package com.belvinor.www.LookfitPlatform.http.bean;

public class WatchFaceBean {
}
