package com.prirara.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.prirara.util.string.SplitUtil;
import com.prirara.util.string.StringUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The text rules the screens show and read: the news date labels, amounts of money, the game id
 * and code pieces the parsers rely on, the checks of what a user types.
 */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void newsDatesReadAsDaysAgo() {
        assertEquals("今天", PublicMethod.getDataLong("2026-12-17", "2026-12-17"));
        assertEquals("昨天", PublicMethod.getDataLong("2026-12-17", "2026-12-16"));
        // across the end of a (non-leap) February
        assertEquals("前天", PublicMethod.getDataLong("2026-03-01", "2026-02-27"));
        assertEquals("10天前", PublicMethod.getDataLong("2026-12-17", "2026-12-07"));
        // a date still to come, or one that can't be read, shows as it is
        assertEquals("2026-12-18", PublicMethod.getDataLong("2026-12-17", "2026-12-18"));
        assertEquals("--", PublicMethod.getDataLong("2026-12-17", "--"));
    }

    @Test
    public void moneyShowsInYuanWanAndYi() {
        // a balance: two decimals rounded half up as written (2.675 is 2.67499.. as a double), no grouping
        assertEquals("2.68", PublicMethod.double2Point(2.675));
        assertEquals("1234567.50", PublicMethod.double2Point(1234567.5));
        // sales and bonus totals
        assertEquals("123.46", PublicMethod.getMoneyStr(123.456));
        assertEquals("1.25万", PublicMethod.getMoneyStr(12500));
        assertEquals("3.2亿", PublicMethod.getMoneyStr(320000000));
        // a prize pool, grouped by thousands; a pool that is not a number stays as it is
        assertEquals("123,456,789", StringUtil.formatMoney("123456789"));
        assertEquals("1,234.5", StringUtil.formatMoney("1234.5"));
        assertEquals("--", StringUtil.formatMoney("--"));
    }

    @Test
    public void codesSplitOnLiteralSeparatorsKeepingEmptyPieces() {
        assertArrayEquals(new String[]{"85", "HM001", "", ""}, SplitUtil.split("85|HM001||", "|"));
        assertArrayEquals(new String[]{"01,02", "03"}, SplitUtil.split("01,02$03", "$"));
        // a game id from the server is padded to the two digits the game table keys on
        assertEquals("01", StringUtil.getLeftPadding("1", "0", 2));
        assertEquals("85", StringUtil.getLeftPadding("85", "0", 2));
    }

    @Test
    public void typedInputIsCheckedAndKeptToTwoDecimals() {
        EditText money = new EditText(RuntimeEnvironment.getApplication());
        money.addTextChangedListener(PublicMethod.twoDigitsDecimal);
        money.setText("12.345");
        assertEquals("12.34", money.getText().toString());
        money.setText(".5");
        assertEquals("0.5", money.getText().toString());

        assertTrue(StringUtil.isPhoneNumber("13812345678"));
        assertFalse(StringUtil.isPhoneNumber("12812345678"));
        assertFalse(StringUtil.isPhoneNumber("1381234567"));
    }
}
