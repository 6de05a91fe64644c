package com.prirara.adapter;

import android.content.Context;

import com.prirara.bean.PraiseBean;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * The users who praised an article (praise details grid): face and nick.
 */
public class PraiseAdapter extends ArticleUserAdapter<PraiseBean> {

    public PraiseAdapter(Context context, List<PraiseBean> list) {
        super(context, R.layout.item_bbs_praise_user, list);
    }

    @Override
    String getNick(PraiseBean bean) {
        return bean.getCnickid();
    }

    @Override
    String getFace(PraiseBean bean) {
        return bean.getFaceimg();
    }
}
