/*
 * Lists the cast codes held in a CodeListCart and keeps the list view's footers in step with
 * whether the cart has any codes. A non-empty cart shows the castCodefooter and xieyiView footers;
 * an empty one shows only noCastCodeView. The row count is cached in refresh, so refresh must be
 * called after every cart change for the list and footers to follow. Each row's delete button gets
 * a DelCastCodeOnClickListener bound to this adapter, the cart and that row's position.
 */
package com.prirara.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirara.base.CastCode;
import com.prirara.bridge.DelCastCodeOnClickListener;
import com.prirara.cart.CodeListCart;
import com.prirara.component.CastCodeFooter;
import com.elvito.PriraraAndroid.R;

public class CastCodeAdapter extends BaseAdapter {

    LayoutInflater inflater;
    CodeListCart cart;
    CastCodeFooter castCodeFooter;
    /**
     * Snapshot of the cart size taken in refresh; getCount returns it, so cart changes stay hidden
     * until refresh runs again.
     */
    int size;
    String gameId;

    public CastCodeAdapter(LayoutInflater inflater, CodeListCart cart, String gameId, CastCodeFooter castCodeFooter) {
        this.gameId = gameId;
        this.castCodeFooter = castCodeFooter;
        this.inflater = inflater;
        // Runs refresh so the first footers are set up at construction; castCodeFooter is assigned
        // before this call because refresh uses it.
        refresh(cart);
    }

    public void refresh(CodeListCart cart) {
        this.cart = cart;
        size = this.cart.getSize();
        // 更新界面
        this.notifyDataSetChanged();

        // The footer count is read before any removal, and 1 or 2 footers tells which set is
        // currently attached.
        int count = castCodeFooter.castCodeListView.getFooterViewsCount();
        if (cart.hasCode()) {
            // When the first code arrives, count 1 means the empty view is attached; removing it
            // leaves 0 footers, so both code footers are added.
            if (null != castCodeFooter.noCastCodeView && count == 1) {
                castCodeFooter.castCodeListView.removeFooterView(castCodeFooter.noCastCodeView);
            }
            if (castCodeFooter.castCodeListView.getFooterViewsCount() == 0) {
                castCodeFooter.castCodeListView.addFooterView(castCodeFooter.castCodefooter);
                castCodeFooter.castCodeListView.addFooterView(castCodeFooter.xieyiView);
            }

        } else {
            // When the cart empties, count 2 means both code footers are attached; they are
            // removed and the empty view is added.
            if (null != castCodeFooter.castCodefooter && count == 2) {
                castCodeFooter.castCodeListView.removeFooterView(castCodeFooter.castCodefooter);
                castCodeFooter.castCodeListView.removeFooterView(castCodeFooter.xieyiView);
            }
            if (castCodeFooter.castCodeListView.getFooterViewsCount() == 0) {
                castCodeFooter.castCodeListView.addFooterView(castCodeFooter.noCastCodeView);
            }

        }
        // Called after the footers are settled.
        cart.showCodeNums();
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Object getItem(int pos) {
        return cart.getGameCode(pos);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public final class Holder {
        TextView codeTextView;// 号码
        TextView playTextView;// 玩法
        TextView totalTextView;// 总价格
        /**
         * 删除子项
         */
        ImageButton delImageButton;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        Holder holder;
        if (view == null) {
            // Inflated without a parent, so the layout's root parameters are not applied from the
            // list.
            view = inflater.inflate(R.layout.item_cart_code, null);
            holder = new Holder();
            holder.codeTextView = (TextView) view.findViewById(R.id.touzhu_item_ballnumber);
            holder.playTextView = (TextView) view.findViewById(R.id.touzhu_item_play);
            holder.totalTextView = (TextView) view.findViewById(R.id.touzhu_item_total);
            holder.delImageButton = (ImageButton) view.findViewById(R.id.touzhu_item_del);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // 更新数据
        CastCode cast = cart.getGameCode(pos);
        holder.codeTextView.setText(cast.getCastCode());
        holder.playTextView.setText(cast.getCastCodePlay());
        holder.totalTextView.setText(cast.getCastCodeMoney());
        // A new listener is bound on every bind, so a recycled row deletes the position it
        // currently shows rather than the one it was created for.
        holder.delImageButton.setOnClickListener(new DelCastCodeOnClickListener(this, cart, pos));
        return view;
    }

}
