package com.prirara.activity.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.prirara.testing.Screens;

import java.time.Duration;

/** The rows that a match list shows on the screen, for a test to tap what a user taps in them. */
public final class MatchRows {
    private MatchRows() {
    }

    /** The shown row of match CHILD of day GROUP, the day opened and the list scrolled to the row first. */
    public static View row(ExpandableListView list, int group, int child) {
        if (!list.isGroupExpanded(group)) {
            // as a user does: the day's header opens its matches
            Screens.tap(row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group))));
            // a list performs an item's click once the pressed state has been shown
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration() + 100));
        }
        return row(list, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child)));
    }

    /** The shown row at POSITION of LIST, the list scrolled to it first. */
    public static View row(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        if (position < list.getFirstVisiblePosition() || position > list.getLastVisiblePosition()) {
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** Taps, in the shown row of match CHILD of day GROUP, the view with id ID (an option, a button). */
    public static void tap(ExpandableListView list, int group, int child, int id) {
        Screens.tap(row(list, group, child).findViewById(id));
    }

    /** Taps, in the shown row at POSITION of LIST, the view with id ID. */
    public static void tap(ListView list, int position, int id) {
        Screens.tap(row(list, position).findViewById(id));
    }
}
