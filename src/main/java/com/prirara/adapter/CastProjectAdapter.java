package com.prirara.adapter;

import android.content.Context;
import android.text.Html;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.CastCode;

import java.util.List;

/**
 * The codes of an order about to be paid or recommended (PayActivity, CreateTJActivity): one row
 * per ";"-separated code, shown as the game's CastCode renders it.
 */
public class CastProjectAdapter extends TableItemAdapter {

    private final CastCode cast;

    public CastProjectAdapter(Context context, List<String> codeList, CastCode cast) {
        super(context, codeList, R.layout.item_cast_project, R.id.cast_project_code);
        this.cast = cast;
    }

    @Override
    CharSequence getText(String code) {
        if (cast != null) {
            try {
                return Html.fromHtml(cast.getCastCode(code));
            } catch (RuntimeException e) {
                // a code the game's CastCode can't read is shown as it is
                return code;
            }
        }
        return code;
    }
}
