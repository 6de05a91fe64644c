/*
 * Rows of an article's tippers built through ArticleUserAdapter: this subclass hands up its row
 * layout, and gives each row its nick, its face and, through bindExtra, the amount tipped.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirara.bean.TipBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * The tippers of an article (tip details grid): face, nick and the amount given.
 */
public class TipAdapter extends ArticleUserAdapter<TipBean> {

    public TipAdapter(Context context, List<TipBean> list) {
        super(context, R.layout.item_bbs_tip_user, list);
    }

    @Override
    String getNick(TipBean bean) {
        return bean.getCnickid();
    }

    @Override
    String getFace(TipBean bean) {
        return bean.getFaceimg();
    }

    /**
     * The money view must exist in item_bbs_tip_user; a money of 10 shows as "¥ 10".
     */
    @Override
    void bindExtra(View itemView, TipBean bean) {
        ((TextView) itemView.findViewById(R.id.tv_money)).setText("¥ " + bean.getMoney());
    }
}
