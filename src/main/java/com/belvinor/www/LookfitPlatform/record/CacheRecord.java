/*
 * Declares no fields or methods, so instances carry no state.
 */
package com.belvinor.www.LookfitPlatform.record;

public class CacheRecord {
}
