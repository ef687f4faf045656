/*
 * Mutable pair of an int index and a String label, both public.
 */
package com.belvinor.www.LookfitPlatform.record;

public class IndexedLabel {

    public int index;
    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }

}
