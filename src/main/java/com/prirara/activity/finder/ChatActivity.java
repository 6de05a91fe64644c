package com.prirara.activity.finder;

import com.prirara.activity.common.WebActivity;

/**
 * 在线客服: the customer-service chat page of the finder tab, opened with the "title" and "url"
 * of the service's chat window; the chat runs in the page.
 */
public class ChatActivity extends WebActivity {

    @Override
    protected String getDefaultTitle() {
        return "在线客服";
    }
}
