/*
 * Display helpers for an Android UI: converting between dp and pixels, wrapping text in HTML font
 * tags for colored Spanned text, sizing ListView and ExpandableListView to their content,
 * computing a ball-grid height, generating combinations, and mapping match status codes to labels
 * or small integer states. Every method is static and stateless. The color getters all funnel
 * through getColorString, and the Spanned variants pass that markup to Html.fromHtml. The
 * match-state methods compare string codes with equals, so a null or unknown code falls through to
 * each method's default.
 */
package com.prirara.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirara.util.string.StringUtil;

import java.util.Date;
import java.util.List;

/**
 * 显示相关
 */
public class DisplayUtil {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds to the nearest pixel for positive values. For
        // example, 10dp at density 2.75 gives 27.5 + 0.5 = 28.0, so the result is 28.
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Uses the same rounding in reverse. For example, 45px at density 2.0 gives 22.5 + 0.5 =
        // 23.
        return (int) (pxValue / scale + 0.5f);
    }

    public static Spanned getColorSpanned(String src, String color) {
        // Html.fromHtml turns the font tag into a color span over src's text.
        return Html.fromHtml(getColorString(src, color));
    }

    public static String getColorString(String src, String color) {
        StringBuffer buffer = new StringBuffer();
        // Both color and src are inserted as given. Any tags inside src therefore stay markup once
        // parsed by Html.fromHtml.
        buffer.append("<font color='" + color + "'>");
        buffer.append(src);
        buffer.append("</font>");
        return buffer.toString();
    }

    public static String getWhiteString(String src) {
        return getColorString(src, "#FFFFFF");
    }

    public static String getGreyString(String src) {
        return getColorString(src, "#606060");
    }

    public static String getLightGreyString(String src) {
        return getColorString(src, "#b0b0b0");
    }

    public static String getDeepGreyString(String src) {
        return getColorString(src, "#4A4A4A");
    }

    public static String getRedString(String src) {
        return getColorString(src, "red");
    }

    public static String getDeepRedString(String src) {
        return getColorString(src, "#D93C4C");
    }

    public static String getGreenString(String src) {
        return getColorString(src, "green");
    }

    public static String getBlackGreenString(String src) {
        return getColorString(src, "#008800");
    }

    public static Spanned getBlackGreenSpanned(String src) {
        return Html.fromHtml(getBlackGreenString(src));
    }

    public static String getLightGreenString(String src) {
        return getColorString(src, "#A0EAC0");
    }

    public static String getDeepGreenString(String src) {
        return getColorString(src, "#18855D");
    }

    public static String getBlackString(String src) {
        return getColorString(src, "black");
    }

    public static String getBlueString(String src) {
        return getColorString(src, "blue");
    }

    public static String getYellowString(String src) {
        // Uses the same hex value as getOrangeString, so the yellow and orange variants produce
        // identical markup.
        return getColorString(src, "#F6851F");
    }

    public static String getCyanString(String src) {
        return getColorString(src, "#5FA4D7");
    }

    public static String getOrangeString(String src) {
        return getColorString(src, "#F6851F");
    }

    public static String getDeepBlueString(String src) {
        return getColorString(src, "#0C3C8D");
    }

    public static Spanned getRedSpanned(String src) {
        return Html.fromHtml(getRedString(src));
    }

    public static Spanned getWhiteSpanned(String src) {
        return Html.fromHtml(getWhiteString(src));
    }

    public static Spanned getGreenSpanned(String src) {
        return Html.fromHtml(getGreenString(src));
    }

    public static Spanned getBlackSpanned(String src) {
        return Html.fromHtml(getBlackString(src));
    }

    public static Spanned getBlueSpanned(String src) {
        return Html.fromHtml(getBlueString(src));
    }

    public static Spanned getYellowSpanned(String src) {
        return Html.fromHtml(getYellowString(src));
    }

    public static int getDisplayHeight(Context cx) {
        // Reads metrics through the application context, so the values are the resources' current
        // display size in pixels.
        DisplayMetrics dm = cx.getApplicationContext().getResources()
                .getDisplayMetrics();
        return dm.heightPixels;
    }

    public static int getDisplayWidth(Context cx) {
        DisplayMetrics dm = cx.getApplicationContext().getResources()
                .getDisplayMetrics();
        return dm.widthPixels;
    }

    // 设置listView的分隔线高度
    public static void setDividerHeight(ListView lv) {
        // The divider is replaced with a plain gray drawable and its height is then forced to 1px.
        // Set the height after the drawable, because setDivider recomputes the divider height from
        // the drawable.
        lv.setDivider(new ColorDrawable(Color.GRAY));
        lv.setDividerHeight(1);
    }

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int getPxInt(float dip, Context context) {
        // applyDimension returns a float that the cast truncates instead of rounding. For example,
        // 10dp at density 2.75 gives 27, whereas dip2px gives 28.
        int rtn = (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dip, context.getResources().getDisplayMetrics()));
        return rtn;
    }

    /**
     * 动态设置listview的高度
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取listview的adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Leaves the layout untouched when no adapter is set. The adapter must therefore be
        // attached before calling this method.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // Each row is inflated fresh with no recycled view and measured with unspecified
            // specs. The sum is the rows' natural heights, not heights constrained by the list's
            // width.
            listItem.measure(0, 0);

            // 获取item的高度和
            totalHeight += listItem.getMeasuredHeight();
        }

        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        totalHeight += Math.max(0, listAdapter.getCount() - 1) * listView.getDividerHeight();
        // With n rows, n-1 dividers are added. For example, three rows of 40px with a 1px divider
        // give 122. An empty adapter gives 0.
        params.height = totalHeight;
        // 设置参数
        listView.setLayoutParams(params);
    }

    /**
     * @param width
     *            屏幕宽度(每个Linearlayoyt 的宽度为屏幕宽度)
     * @param ballnums
     *            一共显示多少球
     * @param linenums
     *            一行显示多少个
     * @return 每个Linearlayoyt的高度 int
     */
    public static int getAreaHeight(int width, int ballnums, int linenums, boolean ishistory) {
        // Worked example with width 486, ballnums 33, linenums 7 and ishistory false. The width
        // becomes 480 and each ball 480/7 - 2 = 66. There are 5 rows because 33/7 rounds up. The
        // result is (5+1)*66 + 10 = 406. A linenums of 0 throws ArithmeticException.
        int scrollbarwidth = 6;// 滚动条宽度，本身应该直接获取
        width -= scrollbarwidth;
        int ballwidth = width / linenums;// 每个球的宽度
        ballwidth -= 2;
        int rc = ballnums % linenums == 0 ? ballnums / linenums
                : ballnums / linenums + 1;// 行数
        if (ishistory) {
            // History mode doubles the rows, so the example becomes (10+1)*66 + 10 = 736.
            rc *= 2;// 历史遗漏设置为两行
        }
        return (rc + 1) * ballwidth + 10;
    }

    /**
     * 从source数组中取出num个数构成组合放入到results中
     *
     * @param source
     * @param start
     * @param num
     * @param result
     * @param count
     * @param results
     */
    public static void combine(int[] source, int start, int num, int[] result,
                               int count, List<int[]> results) {
        // Pass start = source.length and num = count = k. result holds the chosen indices and must
        // have length at least k. The loop stops at num so that enough lower elements remain for
        // the remaining picks. For source {a,b,c} with k=2, the output order is {b,c}, {a,c},
        // {a,b}.
        for (int i = start; i >= num; i--) {
            result[num - 1] = i - 1;
            if (num > 1) {
                combine(source, i - 1, num - 1, result, count, results);
            } else {
                // Once the last slot is filled, the indices in result[0..count-1] are resolved
                // through source into a new array. Each stored combination is therefore
                // independent of the shared result buffer.
                int[] r = new int[count];
                for (int j = count - 1; j >= 0; j--) {
                    r[j] = source[result[j]];
                }
                results.add(r);
            }
        }
    }

    /**
     * 按照字符描红TextView
     *
     * @param text_win
     *            设置描红的控件
     * @param currentText
     *            需要描红的字符文本
     * @param color
     *            传递一个Color.颜色
     * @param startSpan
     *            开始描红的字符
     * @param endSpan
     *            结束描红的字符
     */
    public static void setTextColor(TextView text_win, String currentText,
                                     int color, int startSpan, int endSpan) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append(currentText);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(color);
        // Colors the characters from startSpan inclusive to endSpan exclusive. setSpan rejects
        // indices outside currentText's length.
        builder.setSpan(greenSpan, startSpan, endSpan,
                Spanned.SPAN_COMPOSING);
        text_win.setText(builder, TextView.BufferType.EDITABLE);
    }

    /**
     * 使用手机系统内置的浏览器打开某个网址
     *
     * @param cx
     *            context
     * @param url
     *            网址
     */
    public static void openUrl(Context cx, String url) {
        Uri myUri = Uri.parse(url);
        // Asks the system for an activity that views the URI. If no app handles the scheme,
        // startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW", myUri);
        cx.startActivity(intent);
    }

    /**
     * 从res里获取string
     *
     * @param c
     *            上下文
     * @param resId
     *            资源id
     * @return 字符串
     */
    public static String getResourcesString(Context c, int resId) {
        return c.getResources().getString(resId);
    }

    /**
     * 显示短提示
     *
     * @param c
     * @param txt
     */
    public static void showMessage(Context c, String txt) {
        Toast.makeText(c, txt, Toast.LENGTH_SHORT).show();
    }

    /**
     * 重新计算ExpandableListView的宽高
     *
     * @param listView
     */
    public static void setListViewHeightBasedOnChildren(ExpandableListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();

        // ExpandableListView.getAdapter returns the flattened adapter. The count therefore covers
        // group rows plus the child rows of currently expanded groups, and the height must be
        // recomputed after a group expands or collapses.
        if (listAdapter == null) {
            return;
        }

        int totalHeight = 0;
        int len = listAdapter.getCount();
        for (int i = 0; i < len; i++) {
            // 获取listview的每一个item
            View listItem = listAdapter.getView(i, null, listView);
            // 获取item的高度和
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }
        // 获取listview的布局参数
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // 设置高度
        params.height = totalHeight
                + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        // 设置参数
        listView.setLayoutParams(params);
    }

    public static String getMatchState(String id) {
        // Any code not listed, including null, yields the not-started label. Codes 7, 8 and 9
        // share the extra-time label, and codes 4 and 10 share the finished label.
        String mstate = "未开赛";
        if ("1".equals(id)) {
            mstate = "上半场";
        } else if ("2".equals(id)) {
            mstate = "中场休息";
        } else if ("3".equals(id)) {
            mstate = "下半场";
        } else if ("4".equals(id)) {
            mstate = "完场";
        } else if ("5".equals(id)) {
            mstate = "中断";
        } else if ("6".equals(id)) {
            mstate = "取消";
        } else if ("7".equals(id)) {
            mstate = "加时";
        } else if ("8".equals(id)) {
            mstate = "加时";
        } else if ("9".equals(id)) {
            mstate = "加时";
        } else if ("10".equals(id)) {
            mstate = "完场";
        } else if ("11".equals(id)) {
            mstate = "点球";
        } else if ("12".equals(id)) {
            mstate = "全";
        } else if ("13".equals(id)) {
            mstate = "延期";
        } else if ("14".equals(id)) {
            mstate = "腰斩";
        } else if ("15".equals(id)) {
            mstate = "待定";
        } else if ("16".equals(id)) {
            mstate = "金球";
        } else if ("404".equals(id)) {
            mstate = "获取数据失败";
        }
        return mstate;
    }

    public static int getState(String id) {
        // The default of 2 covers every code not named below, including the finished codes 4 and
        // 10 from getMatchState. Only 17 gives 1, the in-play codes 1, 2, 3, 7, 8 and 9 give 0,
        // and 404 gives -1.
        int state = 2;
        if ("17".equals(id)) {// 返回1代表赛程结束
            state = 1;
        } else if ("1".equals(id) || "2".equals(id) || "3".equals(id)
                || "7".equals(id) || "8".equals(id) || "9".equals(id)) {
            state = 0;
        } else if ("404".equals(id)) {
            state = -1;
        }
        return state;
    }

    public static String getDiffTime(String startTime, String endTime,
                                     int firstHalftime) {
        String result = "--";
        // Both strings are parsed by the DateUtil in the date subpackage, not the DateUtil in this
        // package. If either parse leaves a null Date, the subtraction below throws and the result
        // stays "--".
        Date startDate = com.prirara.util.date.DateUtil.getDate(startTime,
                "yyyy-MM-dd HH:mm:ss");
        Date endDate = com.prirara.util.date.DateUtil.getDate(endTime,
                "yyyy-MM-dd HH:mm:ss");
        try {
            // startTime minus endTime in whole minutes, truncated. A negative difference leaves
            // "--".
            int diff = (int) ((startDate.getTime() - endDate.getTime()) / 60000);
            if (diff >= 0) {
                String pl = "";
                // The elapsed minutes are capped at 45 before the half offset is added. For
                // example, 50 minutes with firstHalftime 45 gives "90+'". 30 minutes with offset 0
                // gives "30'". "+" appears only when the cap applies and the offset is positive.
                if (diff > 45) {// 上半时超过45分钟后显示+
                    diff = 45;
                    if (firstHalftime > 0) {
                        pl = "+";
                    }
                }
                result = String.valueOf((diff + firstHalftime)) + pl + "'";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String getLqMatchStatus(String state) {
        // Unknown or null codes yield the not-started label. Codes 31 and 33 reuse the quarter-2
        // and quarter-4 labels of 14 and 16.
        String mstate = "未开赛";
        if ("0".equals(state)) {
            mstate = "未开赛";
        } else if ("13".equals(state)) {
            mstate = "第1节";
        } else if ("14".equals(state)) {
            mstate = "第2节";
        } else if ("15".equals(state)) {
            mstate = "第3节";
        } else if ("16".equals(state)) {
            mstate = "第4节";
        } else if ("30".equals(state)) {
            mstate = "暂停";
        } else if ("31".equals(state)) {
            mstate = "第2节";
        } else if ("32".equals(state)) {
            mstate = "中场休息";
        } else if ("33".equals(state)) {
            mstate = "第4节";
        } else if ("34".equals(state)) {
            mstate = "加时1";
        } else if ("35".equals(state)) {
            mstate = "加时2";
        } else if ("40".equals(state)) {
            mstate = "加时";
        } else if ("60".equals(state)) {
            mstate = "延期";
        } else if ("90".equals(state)) {
            mstate = "弃赛";
        } else if ("100".equals(state)) {
            mstate = "完赛";
        } else if ("110".equals(state)) {
            mstate = "完赛1";
        } else if ("404".equals(state)) {
            mstate = "获取数据失败";
        }
        return mstate;
    }

    public static int getLqStatus(String status) {
        int state = 1;
        // Empty status (as judged by StringUtil.isEmpty) or 404 gives -1. Codes 100 and 110 give
        // 2, and the listed in-play codes give 0. Every other code, such as 0, 60 or 90, keeps the
        // default of 1.
        if (!StringUtil.isEmpty(status) && !"404".equals(status)) {

            if ("100".equals(status) || "110".equals(status)) {// 完赛
                state = 2;
            } else if ("13".equals(status) || "14".equals(status)
                    || "15".equals(status) || "16".equals(status)
                    || "31".equals(status) || "32".equals(status)
                    || "33".equals(status) || "34".equals(status)
                    || "35".equals(status) || "30".equals(status)
                    || "40".equals(status)) {// 34 加时1 35 加时2
                state = 0;
            }
        } else {// 无数据或获取失败
            state = -1;
        }
        return state;
    }
}
