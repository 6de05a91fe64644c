/*
 * On any broadcast it receives, starts PrizeNotificationService with a plain explicit intent,
 * without reading the incoming intent's action or extras.
 */
package com.prirara.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * @Description: 开启轮询服务广播接收器
 */
public class StartServiceReceiver extends BroadcastReceiver
{

	@Override
	public void onReceive(Context context, Intent intent)
	{
		Intent i = new Intent(context, PrizeNotificationService.class);
		context.startService(i);
	}

}
