package com.prirara.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.Button;

import java.util.HashMap;
import java.util.Map;

/**
 * The "get verification code" button: initTime disables it and counts down the seconds left on it
 * ("59秒后重新获取"); when the time is up it is enabled again with its own text.
 * <p>
 * A countdown outlives its screen: onDestroy keeps its end time under the button's flag, and the
 * next button of the same flag picks it up in onCreate, so leaving and reopening the screen does
 * not allow a new code sooner.
 */
public class TimeButton extends Button {

    /** End times (elapsed realtime, ms) of countdowns whose screen has gone, by flag. */
    private static final Map<String, Long> END_TIMES = new HashMap<String, Long>();

    private static final String TEXT_AFTER = "秒后重新获取";

    private long lenght = 60 * 1000;
    private String flag = "";
    private CharSequence textBefore;
    private long endTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTime();
        }
    };

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimeButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The countdown's length in milliseconds.
     */
    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    /**
     * Which countdown this button continues when its screen is opened again.
     */
    public void setFlag(String flag) {
        this.flag = flag == null ? "" : flag;
    }

    /**
     * Resumes the countdown of this flag left running by an earlier screen, if any.
     */
    public void onCreate() {
        Long savedEnd = END_TIMES.remove(flag);
        if (savedEnd != null && savedEnd > SystemClock.elapsedRealtime()) {
            start(savedEnd);
        }
    }

    /**
     * Stops ticking and keeps a running countdown's end for the next screen of this flag.
     */
    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (endTime > SystemClock.elapsedRealtime()) {
            END_TIMES.put(flag, endTime);
        }
    }

    /**
     * Starts the countdown over the whole length.
     */
    public void initTime() {
        start(SystemClock.elapsedRealtime() + lenght);
    }

    private void start(long end) {
        if (endTime == 0) {
            textBefore = getText();
        }
        endTime = end;
        setEnabled(false);
        handler.removeCallbacks(tick);
        showTime();
    }

    private void showTime() {
        long left = endTime - SystemClock.elapsedRealtime();
        if (left <= 0) {
            endTime = 0;
            setText(textBefore);
            setEnabled(true);
            return;
        }
        setText((left + 999) / 1000 + TEXT_AFTER);
        // Next tick when the shown second changes.
        long untilNextSecond = left % 1000;
        handler.postDelayed(tick, untilNextSecond == 0 ? 1000 : untilNextSecond);
    }
}
