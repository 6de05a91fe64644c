/*
 * Callback interface that reports a long click on an item and its position.
 */
package com.prirara.listener;

import android.view.View;

public interface MyItemLongClickListener {
    void onItemLongClick(View view, int postion);
}
