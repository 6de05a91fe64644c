/*
 * Builds the list rows and the match-code object for four games, choosing among them by the string
 * gameId inherited from ZCMatchFragment. getAbstractMatchCode and getBaseChildView map the same
 * four ids to the same four variants, so the two stay in step only if edited together. Each row
 * builder follows the view-holder pattern: on first use it inflates a layout, looks up its option
 * views into ZCChildHolder arrays and stores the holder as the row's tag, and on reuse it reads
 * the holder back. Every builder then calls initHolder once and initItemView once per option,
 * passing the inherited matchCode and the views at the same array index.
 */
package com.prirara.activity.game.zc;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirara.base.AbstractMatchCode;
import com.prirara.base.ZCMatchFragment;
import com.prirara.bean.Match;
import com.prirara.code.ZCBQCMatchCode;
import com.prirara.code.ZCJQSMatchCode;
import com.prirara.code.ZCRX9MatchCode;
import com.prirara.code.ZCSFCMatchCode;
import com.elvito.PriraraAndroid.R;

import java.util.List;

/**
 * 足彩
 */
public class ZCFragment extends ZCMatchFragment {

    @Override
    public AbstractMatchCode getAbstractMatchCode() {
        // The literals sit on the left of equals, so a null gameId does not throw and simply falls
        // through every test; any id other than the four listed yields null.
        return "80".equals(gameId) ? new ZCSFCMatchCode() : "81".equals(gameId) ? new ZCRX9MatchCode() : "83".equals(gameId) ?
                new ZCBQCMatchCode() : "82".equals(gameId) ? new ZCJQSMatchCode() : null;
    }

    @Override
    public List<String> getTitles() {
        // Returns null, so this class supplies no title list of its own.
        return null;
    }

    @Override
    public View getBaseChildView(int pos, View convertView, Match match) {
        // Uses the same id-to-variant mapping as getAbstractMatchCode; for an unmatched id the
        // convertView received is returned as it came in, which may be null.
        if ("80".equals(gameId))
            convertView = getSFCView(pos, convertView, match);
        else if ("81".equals(gameId))
            convertView = getRX9View(pos, convertView, match);
        else if ("83".equals(gameId))
            convertView = getBQCView(pos, convertView, match);
        else if ("82".equals(gameId))
            convertView = getJQSView(pos, convertView, match);
        return convertView;
    }

    /**
     * Builds or refreshes one row with three options; on reuse it skips inflation and lookups and
     * only rebinds the views to the new match.
     */
    public View getSFCView(int pos, View convertView, Match match) {
        ZCChildHolder childHolder;
        if (convertView == null) {
            // The layout is inflated with a null parent, so it is not attached to any container
            // here.
            convertView = inflater.inflate(R.layout.item_match_zc_sfc, null);
            // The cast assumes getViewHolder hands back the ZCChildHolder passed in, or another of
            // that type.
            childHolder = (ZCChildHolder) getViewHolder(pos, new ZCChildHolder(), convertView);
            // Index 0, 1, 2 is bound to the ids ending in 3, 1, 0, and the two TextView arrays
            // below use that same order, so index i in all three arrays refers to one option.
            childHolder.sfcLayout[0] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc3);
            childHolder.sfcLayout[1] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc1);
            childHolder.sfcLayout[2] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc0);
            childHolder.itemSfcTextView[0] = (TextView) convertView.findViewById(R.id.item_sfc3);
            childHolder.itemSfcTextView[1] = (TextView) convertView.findViewById(R.id.item_sfc1);
            childHolder.itemSfcTextView[2] = (TextView) convertView.findViewById(R.id.item_sfc0);
            childHolder.sfcTextView[0] = (TextView) convertView.findViewById(R.id.sfc3);
            childHolder.sfcTextView[1] = (TextView) convertView.findViewById(R.id.sfc1);
            childHolder.sfcTextView[2] = (TextView) convertView.findViewById(R.id.sfc0);
            // Storing the holder as the tag is what lets a recycled row take the else branch
            // instead of repeating the lookups.
            convertView.setTag(childHolder);
        } else {
            // Relies on the tag set when this row was first inflated.
            childHolder = (ZCChildHolder) convertView.getTag();
        }
        // initHolder runs before the per-option loop, once per bind.
        initHolder(pos, childHolder, match);
        // The bound 3 matches the length of each sfc array in the holder.
        for (int i = 0; i < 3; i++) {
            initItemView(i, match, matchCode, childHolder.sfcLayout[i], childHolder.itemSfcTextView[i],
                    childHolder.sfcTextView[i]);
        }
        return convertView;
    }

    /**
     * Same flow as getSFCView but inflates its own layout and fills the rx9 arrays.
     */
    public View getRX9View(int pos, View convertView, Match match) {
        ZCChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_zc_rx9, null);
            childHolder = (ZCChildHolder) getViewHolder(pos, new ZCChildHolder(), convertView);
            // The view ids are the same ones the SFC layout uses; only the holder arrays differ.
            childHolder.rx9Layout[0] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc3);
            childHolder.rx9Layout[1] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc1);
            childHolder.rx9Layout[2] = (LinearLayout) convertView.findViewById(R.id.relayout_sfc0);
            childHolder.itemRx9TextView[0] = (TextView) convertView.findViewById(R.id.item_sfc3);
            childHolder.itemRx9TextView[1] = (TextView) convertView.findViewById(R.id.item_sfc1);
            childHolder.itemRx9TextView[2] = (TextView) convertView.findViewById(R.id.item_sfc0);
            childHolder.rx9TextView[0] = (TextView) convertView.findViewById(R.id.sfc3);
            childHolder.rx9TextView[1] = (TextView) convertView.findViewById(R.id.sfc1);
            childHolder.rx9TextView[2] = (TextView) convertView.findViewById(R.id.sfc0);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ZCChildHolder) convertView.getTag();
        }
        initHolder(pos, childHolder, match);
        for (int i = 0; i < 3; i++) {
            initItemView(i, match, matchCode, childHolder.rx9Layout[i], childHolder.itemRx9TextView[i],
                    childHolder.rx9TextView[i]);
        }
        return convertView;
    }

    /**
     * Builds an eight-option row that has only two view arrays per option, so no third TextView is
     * bound.
     */
    public View getJQSView(int pos, View convertView, Match match) {
        ZCChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_zc_jqs, null);
            childHolder = (ZCChildHolder) getViewHolder(pos, new ZCChildHolder(), convertView);
            // Indexes 0 to 3 take the h ids in order 0 to 3; indexes 4 to 7 take the v ids in the
            // same order.
            childHolder.jqsLayout[0] = (LinearLayout) convertView.findViewById(R.id.relayout_h_jqs0);
            childHolder.jqsLayout[1] = (LinearLayout) convertView.findViewById(R.id.relayout_h_jqs1);
            childHolder.jqsLayout[2] = (LinearLayout) convertView.findViewById(R.id.relayout_h_jqs2);
            childHolder.jqsLayout[3] = (LinearLayout) convertView.findViewById(R.id.relayout_h_jqs3);

            childHolder.jqsLayout[4] = (LinearLayout) convertView.findViewById(R.id.relayout_v_jqs0);
            childHolder.jqsLayout[5] = (LinearLayout) convertView.findViewById(R.id.relayout_v_jqs1);
            childHolder.jqsLayout[6] = (LinearLayout) convertView.findViewById(R.id.relayout_v_jqs2);
            childHolder.jqsLayout[7] = (LinearLayout) convertView.findViewById(R.id.relayout_v_jqs3);

            // Index layout matches jqsLayout: 0 to 3 are the h views and 4 to 7 the v views.
            childHolder.itemJqsTextView[0] = (TextView) convertView.findViewById(R.id.item_h_jqs0);
            childHolder.itemJqsTextView[1] = (TextView) convertView.findViewById(R.id.item_h_jqs1);
            childHolder.itemJqsTextView[2] = (TextView) convertView.findViewById(R.id.item_h_jqs2);
            childHolder.itemJqsTextView[3] = (TextView) convertView.findViewById(R.id.item_h_jqs3);
            childHolder.itemJqsTextView[4] = (TextView) convertView.findViewById(R.id.item_v_jqs0);
            childHolder.itemJqsTextView[5] = (TextView) convertView.findViewById(R.id.item_v_jqs1);
            childHolder.itemJqsTextView[6] = (TextView) convertView.findViewById(R.id.item_v_jqs2);
            childHolder.itemJqsTextView[7] = (TextView) convertView.findViewById(R.id.item_v_jqs3);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ZCChildHolder) convertView.getTag();
        }
        initHolder(pos, childHolder, match);
        // The bound 8 must match the length of jqsLayout and itemJqsTextView.
        for (int i = 0; i < 8; i++) {
            // Passes null because this layout has no third TextView for each option.
            initItemView(i, match, matchCode, childHolder.jqsLayout[i], childHolder.itemJqsTextView[i],
                    null);
        }
        return convertView;
    }

    /**
     * Builds a six-option row from two groups of three, the bc views and the qc views.
     */
    public View getBQCView(int pos, View convertView, Match match) {
        ZCChildHolder childHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_match_zc_bqc, null);
            childHolder = (ZCChildHolder) getViewHolder(pos, new ZCChildHolder(), convertView);
            // Indexes 0 to 2 take the bc ids ending 3, 1, 0, and indexes 3 to 5 take the qc ids in
            // the same order.
            childHolder.bqcLayout[0] = (LinearLayout) convertView.findViewById(R.id.relayout_bc3);
            childHolder.bqcLayout[1] = (LinearLayout) convertView.findViewById(R.id.relayout_bc1);
            childHolder.bqcLayout[2] = (LinearLayout) convertView.findViewById(R.id.relayout_bc0);

            childHolder.bqcLayout[3] = (LinearLayout) convertView.findViewById(R.id.relayout_qc3);
            childHolder.bqcLayout[4] = (LinearLayout) convertView.findViewById(R.id.relayout_qc1);
            childHolder.bqcLayout[5] = (LinearLayout) convertView.findViewById(R.id.relayout_qc0);

            childHolder.itemBqcTextView[0] = (TextView) convertView.findViewById(R.id.item_bc3);
            childHolder.itemBqcTextView[1] = (TextView) convertView.findViewById(R.id.item_bc1);
            childHolder.itemBqcTextView[2] = (TextView) convertView.findViewById(R.id.item_bc0);

            childHolder.itemBqcTextView[3] = (TextView) convertView.findViewById(R.id.item_qc3);
            childHolder.itemBqcTextView[4] = (TextView) convertView.findViewById(R.id.item_qc1);
            childHolder.itemBqcTextView[5] = (TextView) convertView.findViewById(R.id.item_qc0);

            // Follows the same six-slot order as bqcLayout and itemBqcTextView, so one index names
            // one option across all three arrays.
            childHolder.bqcTextView[0] = (TextView) convertView.findViewById(R.id.bc3);
            childHolder.bqcTextView[1] = (TextView) convertView.findViewById(R.id.bc1);
            childHolder.bqcTextView[2] = (TextView) convertView.findViewById(R.id.bc0);
            childHolder.bqcTextView[3] = (TextView) convertView.findViewById(R.id.qc3);
            childHolder.bqcTextView[4] = (TextView) convertView.findViewById(R.id.qc1);
            childHolder.bqcTextView[5] = (TextView) convertView.findViewById(R.id.qc0);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ZCChildHolder) convertView.getTag();
        }
        initHolder(pos, childHolder, match);
        // The bound 6 must match the length of each bqc array.
        for (int i = 0; i < 6; i++) {
            initItemView(i, match, matchCode, childHolder.bqcLayout[i], childHolder.itemBqcTextView[i],
                    childHolder.bqcTextView[i]);
        }
        return convertView;
    }

    /**
     * One holder type serves all four row layouts; a given row fills only the arrays for its own
     * builder, and the others keep their null elements.
     */
    class ZCChildHolder extends ChildHolder {

        /**
         * Array lengths fix how many options each builder can bind: 3, 3, 8 and 6, matching the
         * loop bounds in the builders.
         */
        LinearLayout[] sfcLayout = new LinearLayout[3];
        LinearLayout[] rx9Layout = new LinearLayout[3];
        LinearLayout[] jqsLayout = new LinearLayout[8];
        LinearLayout[] bqcLayout = new LinearLayout[6];
        TextView[] itemSfcTextView = new TextView[3];
        TextView[] itemRx9TextView = new TextView[3];
        TextView[] itemJqsTextView = new TextView[8];
        TextView[] itemBqcTextView = new TextView[6];
        TextView[] sfcTextView = new TextView[3];
        TextView[] rx9TextView = new TextView[3];
        TextView[] bqcTextView = new TextView[6];
    }
}
