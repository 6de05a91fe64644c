/*
 * Opens HMProjectActivity for the project at a fixed list index. It copies the project's game id
 * and project id into a new TradeBean and passes that bean under the "key_trade" extra.
 */
package com.prirara.bridge;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.prirara.activity.project.HMProjectActivity;
import com.prirara.bean.Project;
import com.prirara.bean.TradeBean;

import java.util.List;

public class GoHmDetailOnClickListener implements View.OnClickListener {

	Context context;
	List<Project> projects;
	int position;
	public GoHmDetailOnClickListener(Context context, List<Project> projects, int position) {
		this.context = context;
		this.projects = projects;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(context, HMProjectActivity.class);
		Project project = projects.get(position);
		TradeBean bean = new TradeBean();
		bean.setGid(project.getGameId());
		bean.setHid(project.getCprojid());
		intent.putExtra("key_trade", bean);
		// Required when context is not an Activity, because starting an activity from any other
		// context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
