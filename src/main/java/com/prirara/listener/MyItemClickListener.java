/*
 * Callback interface that reports a click on an item and its position.
 */
package com.prirara.listener;

import android.view.View;

public interface MyItemClickListener {
    void onItemClick(View view, int postion);
}
