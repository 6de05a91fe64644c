package com.prirara.activity.finder;

import com.prirara.activity.common.WebActivity;
import com.prirara.config.ProtocolConfig;

/**
 * 数据: the match data library of the site (H5: leagues, tables, teams), opened from the buy
 * centre and the live scores. A "url" handed in is shown instead of the library's start page.
 */
public class LibraryH5Activity extends WebActivity {

    /** The data library's start page, under the current net line. */
    public static String getLibraryUrl() {
        return ProtocolConfig.WEB_ROOT + "app/h5/library.html";
    }

    @Override
    protected String getDefaultUrl() {
        return getLibraryUrl();
    }

    @Override
    protected String getDefaultTitle() {
        return "数据";
    }
}
