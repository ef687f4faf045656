// Stand-in for the Jieli jl_filebrowse SDK's FileBrowseManager: the stand-in watch reports one
// storage, its flash.
package com.jieli.jl_filebrowse;

import com.jieli.jl_filebrowse.bean.SDCardBean;

import java.util.Collections;
import java.util.List;

public class FileBrowseManager {
    private static final FileBrowseManager instance = new FileBrowseManager();
    private final List<SDCardBean> onlineDev = Collections.singletonList(new SDCardBean(SDCardBean.FLASH));

    public static FileBrowseManager getInstance() {
        return instance;
    }

    public List<SDCardBean> getOnlineDev() {
        return onlineDev;
    }
}
