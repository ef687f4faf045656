/*
 * Declares no fields or methods; instances carry no state.
 */
package com.belvinor.www.LookfitPlatform.record;

public class SyncRecord {
}
