package com.prirara.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.CastCode;

import java.util.List;

/**
 * The codes of an order about to be paid or recommended (PayActivity, CreateTJActivity): one row
 * per ";"-separated code, shown as the game's CastCode renders it.
 */
public class CastProjectAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> codeList;
    private final CastCode cast;

    public CastProjectAdapter(Context context, List<String> codeList, CastCode cast) {
        this.context = context;
        this.codeList = codeList;
        this.cast = cast;
    }

    @Override
    public int getCount() {
        return codeList == null ? 0 : codeList.size();
    }

    @Override
    public Object getItem(int position) {
        return codeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_cast_project, parent, false);
        }
        TextView codeTv = (TextView) convertView.findViewById(R.id.cast_project_code);
        String code = codeList.get(position);
        CharSequence text = code;
        if (cast != null) {
            try {
                text = Html.fromHtml(cast.getCastCode(code));
            } catch (RuntimeException e) {
                // a code the game's CastCode can't read is shown as it is
                text = code;
            }
        }
        codeTv.setText(text);
        return convertView;
    }
}
