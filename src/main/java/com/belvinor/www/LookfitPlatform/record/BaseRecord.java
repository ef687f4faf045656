/*
 * Empty class: no fields or methods, so instances hold no data.
 */
package com.belvinor.www.LookfitPlatform.record;

public class BaseRecord {
}
