package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elvito.PriraraAndroid.R;

/**
 * The emotion pad of the post and reply screens: one cell per emotion drawable, in pad order
 * (position i is the emotion of EmotionsParser's position i).
 */
public class EmotionPadAdapter extends BaseAdapter {

    private final Context context;
    private final int[] drawableIds;

    public EmotionPadAdapter(Context context, int[] drawableIds) {
        this.context = context;
        this.drawableIds = drawableIds == null ? new int[0] : drawableIds;
    }

    @Override
    public int getCount() {
        return drawableIds.length;
    }

    @Override
    public Object getItem(int position) {
        return drawableIds[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.item_emotion, parent, false);
        } else {
            imageView = (ImageView) convertView;
        }
        // An emotion whose drawable the app lacks (id 0) shows an empty cell.
        if (drawableIds[position] != 0) {
            imageView.setImageResource(drawableIds[position]);
        } else {
            imageView.setImageDrawable(null);
        }
        return imageView;
    }
}
