package com.prirara.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Assorted helpers shared by the screens.
 */
public class PublicMethod {

    private static final String TAG = "PublicMethod";

    private static final Pattern EMAIL = Pattern
            .compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,}$");

    /**
     * Keeps at most two digits after the decimal point in the edited text. One instance serves
     * any number of fields, since it only touches the Editable it is handed.
     */
    public static final TextWatcher twoDigitsDecimal = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            String text = s.toString();
            int dot = text.indexOf('.');
            if (dot >= 0 && text.length() - dot - 1 > 2) {
                s.delete(dot + 3, s.length());
            } else if (dot == 0) {
                // ".5" reads as "0.5".
                s.insert(0, "0");
            }
        }
    };

    /**
     * Two decimals, no grouping, so the text parses back as a double: 7.5 gives "7.50".
     */
    public static String double2Point(double value) {
        return new DecimalFormat("0.00").format(
                new BigDecimal(Double.toString(value)).setScale(2, RoundingMode.HALF_UP));
    }

    /**
     * Same format as double2Point: 12.5 gives "12.50".
     */
    public static String formatStringToTwoPoint(double value) {
        return double2Point(value);
    }

    /**
     * An amount for display: below 10,000 with up to two decimals ("123.5"), from 10,000 in 万
     * ("1.25万"), from 100,000,000 in 亿 ("3.2亿").
     */
    public static String getMoneyStr(double money) {
        DecimalFormat format = new DecimalFormat("0.##");
        double abs = Math.abs(money);
        if (abs >= 100000000d) {
            return format.format(money / 100000000d) + "亿";
        } else if (abs >= 10000d) {
            return format.format(money / 10000d) + "万";
        }
        return format.format(money);
    }

    /**
     * How long ago date was, seen from today; both are "yyyy-MM-dd". The same day gives "今天",
     * one day before "昨天", two days before "前天", further back "N天前". A date that cannot be
     * read, or lies after today, is returned as given.
     */
    public static String getDataLong(String today, String date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        try {
            Date now = format.parse(today);
            Date then = format.parse(date);
            long days = Math.round((now.getTime() - then.getTime()) / (24d * 60 * 60 * 1000));
            if (days == 0) {
                return "今天";
            } else if (days == 1) {
                return "昨天";
            } else if (days == 2) {
                return "前天";
            } else if (days > 2) {
                return days + "天前";
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static boolean isRightEmail(String email) {
        return email != null && EMAIL.matcher(email.trim()).matches();
    }

    /**
     * Copies text to the clipboard and says so.
     */
    public static void setCopy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Card numbers: digits only, at most 19.
     */
    public static void bankCardInput(EditText editText) {
        editText.setInputType(InputType.TYPE_CLASS_NUMBER);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(19)});
    }

    /**
     * The position in list of the name that map holds for key, or 0 when it is not there.
     */
    public static int getPositionByKey(List<String> list, Map<Integer, String> map, int key) {
        String value = map.get(key);
        int pos = value == null ? -1 : list.indexOf(value);
        return pos < 0 ? 0 : pos;
    }

    /**
     * The position of value in list, or 0 when it is not there.
     */
    public static int getPositionByVal(List<String> list, String value) {
        int pos = list == null ? -1 : list.indexOf(value);
        return pos < 0 ? 0 : pos;
    }

    /**
     * Shows a record level as marks: every 4 stars make a moon, 4 moons a sun and 4 suns a crown,
     * so 0 shows nothing, 5 shows one moon and one star, and 21 one sun, one moon and one star.
     * Whatever the layout held before is removed.
     */
    public static void setRecordView(Context context, LinearLayout layout, int aunum) {
        if (layout == null) {
            return;
        }
        layout.removeAllViews();
        int level = Math.max(aunum, 0);
        int crowns = level / 64;
        int suns = level % 64 / 16;
        int moons = level % 16 / 4;
        int stars = level % 4;
        addMarks(context, layout, "♛", crowns, Color.rgb(0xFF, 0x98, 0x00));
        addMarks(context, layout, "☀", suns, Color.rgb(0xFF, 0x57, 0x22));
        addMarks(context, layout, "☾", moons, Color.rgb(0xFF, 0xC1, 0x07));
        addMarks(context, layout, "★", stars, Color.rgb(0xFF, 0xC1, 0x07));
    }

    private static void addMarks(Context context, LinearLayout layout, String mark, int count, int color) {
        for (int i = 0; i < count; i++) {
            TextView tv = new TextView(context);
            tv.setText(mark);
            tv.setTextColor(color);
            tv.setGravity(Gravity.CENTER);
            layout.addView(tv);
        }
    }

    /**
     * Logs the activities of the task the given activity runs in (a debugging aid).
     */
    public static void getActivityFromStack(Activity activity) {
        try {
            ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
            if (am == null) {
                return;
            }
            List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
            if (tasks != null && !tasks.isEmpty()) {
                ActivityManager.RunningTaskInfo info = tasks.get(0);
                Log.d(TAG, "activity " + activity.getClass().getSimpleName() + ", task top "
                        + info.topActivity + ", base " + info.baseActivity + ", count "
                        + info.numActivities);
            }
        } catch (Exception e) {
            Log.d(TAG, "activity " + activity.getClass().getSimpleName());
        }
    }

    public static void outLog(String tag, String msg) {
        Log.d(tag, msg);
    }
}
