/*
 * A Robolectric test that builds the number-game bet adapter from two HTML-coloured bet strings
 * and renders its rows into a bare FrameLayout parent. It checks that a row shows its bet's plain
 * text with the font markup gone. It also checks that a recycled row passed back as convertView is
 * rebound to its new position's bet rather than keeping the old one.
 */
package com.prirara.adapter.betting;

import static org.junit.Assert.assertEquals;

import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elvito.PriraraAndroid.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/**
 * A joint purchase's number-game bets, one row each, as its bet content list shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class SzcBetAdapterTest {

    @Test
    public void eachRowShowsItsBet() {
        // The font tags only colour the digits, so getText().toString() on the row's TextView
        // yields just the digits and separators.
        Spanned first = Html.fromHtml("<font color='red'>01,05,12,19,25,31</font>|<font color='blue'>09</font>");
        Spanned second = Html.fromHtml("<font color='red'>02,06,13,20,26,32</font>|<font color='blue'>10</font>");
        SzcBetAdapter adapter = new SzcBetAdapter(RuntimeEnvironment.getApplication(), Arrays.asList(first, second));
        FrameLayout list = new FrameLayout(RuntimeEnvironment.getApplication());
        View row = adapter.getView(1, null, list);
        assertEquals("02,06,13,20,26,32|10", ((TextView) row.findViewById(R.id.tv_szc_bet)).getText().toString());
        // a recycled row shows the bet of its new position
        assertEquals("01,05,12,19,25,31|09",
                ((TextView) adapter.getView(0, row, list).findViewById(R.id.tv_szc_bet)).getText().toString());
    }
}
