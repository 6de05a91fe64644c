/*
 * Shows saved accounts as list rows, each with the account text and a clear icon. Tapping the icon
 * deletes that account's stored user info through the OperatingDataBases singleton, removes the
 * entry from the list and redraws. The adapter keeps the list reference the caller passed in
 * rather than a copy, so removals are visible to the caller as well.
 */
package com.prirara.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirara.bean.AccountBean;
import com.prirara.data.db.OperatingDataBases;
import com.elvito.PriraraAndroid.R;

import java.util.List;

public class AccountAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's own list instance. getCount reads its size on each call, so removing an entry
     * here shrinks the row count at once.
     */
    private List<AccountBean> accountBeanList;

    public AccountAdapter(List<AccountBean> accountBeanList, Context context) {
        this.accountBeanList = accountBeanList;
        this.context = context;
    }

    @Override
    public int getCount() {
        return accountBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return accountBeanList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder viewHolder = null;
        // Inflates and looks up the child views only for a fresh row. A recycled row gets its
        // cached ViewHolder back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.listitem_account_pop, null);

            viewHolder = new ViewHolder();

            viewHolder.accountTv = (TextView) convertView.findViewById(R.id.tv_account);
            viewHolder.clearImg = (ImageView) convertView.findViewById(R.id.img_clear);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        AccountBean bean = accountBeanList.get(position);
        if (bean != null) {
            viewHolder.accountTv.setText(bean.getAccount());
            // The listener is set again on every bind, so a recycled row deletes the account it
            // shows now rather than the one it showed before.
            viewHolder.clearImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    OperatingDataBases operatingDataBases = OperatingDataBases.getInstance(context);
                    // The stored record is deleted by account string first. The entry is then
                    // removed from the list, and notifyDataSetChanged makes the list re-query
                    // getCount and rebind.
                    operatingDataBases.deleteUserInfo(bean.getAccount());
                    accountBeanList.remove(position);
                    notifyDataSetChanged();
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView accountTv;
        ImageView clearImg;
    }
}
