// Stand-in for the Jieli jl_filebrowse SDK's SDCardBean: a storage on the watch.
package com.jieli.jl_filebrowse.bean;

public class SDCardBean {
    public static final int FLASH = 2;
    private final int type;

    public SDCardBean(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
