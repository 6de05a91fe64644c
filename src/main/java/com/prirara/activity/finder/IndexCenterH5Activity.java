package com.prirara.activity.finder;

import com.prirara.activity.common.WebActivity;
import com.prirara.config.ProtocolConfig;

/**
 * 社区: the community pages of the site (H5), opened from the buy centre. A "url" handed in is
 * shown instead of the community's start page.
 */
public class IndexCenterH5Activity extends WebActivity {

    /** The community start page, under the current net line. */
    public static String getIndexUrl() {
        return ProtocolConfig.WEB_ROOT + "app/h5/community.html";
    }

    @Override
    protected String getDefaultUrl() {
        return getIndexUrl();
    }

    @Override
    protected String getDefaultTitle() {
        return "社区";
    }
}
