/*
 * Hosts six tab fragments in one content area, chosen through a bottom RadioGroup. A tap, or
 * switchTab checking a button in code, fires the group listener. The listener maps the checked
 * view id to its index in tabIds and calls showTab. showTab hides the current fragment and adds or
 * shows the chosen one in a single transaction. fragments and currentTab are the shared state, and
 * both are indexed like the TAB_ constants and tabIds. Back opens an exit dialog instead of
 * closing the screen.
 */
package com.prirara.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.elvito.PriraraAndroid.R;
import com.prirara.base.BaseNActivity;
import com.prirara.fragment.main.FragmentBuyCenter;
import com.prirara.fragment.main.FragmentChat;
import com.prirara.fragment.main.FragmentFinder;
import com.prirara.fragment.main.FragmentHM;
import com.prirara.fragment.main.FragmentRecommend;
import com.prirara.fragment.main.FragmentUserCenter;
import com.prirara.ui.dialog.ExitDialogFactory;

/**
 * 主界面: the six tabs of com.prirara.fragment.main under one bottom bar. Each tab's fragment is
 * added the first time it is chosen and then only shown or hidden, so it keeps what it loaded.
 */
public class MainGroupActivity extends BaseNActivity {

    /**
     * Tab indexes. Each is a position in tabIds and in fragments, so their order must match the
     * button order in tabIds and the cases in createFragment.
     */
    public static final int TAB_BUY = 0;
    public static final int TAB_HM = 1;
    public static final int TAB_CHAT = 2;
    public static final int TAB_FINDER = 3;
    public static final int TAB_RECOMMEND = 4;
    public static final int TAB_USER = 5;

    private final int[] tabIds = {R.id.main_tab_buy, R.id.main_tab_hm, R.id.main_tab_chat,
            R.id.main_tab_finder, R.id.main_tab_recommend, R.id.main_tab_user};
    /**
     * A slot stays null until its tab is first shown. showTab then creates and adds the fragment
     * and keeps it for later shows.
     */
    private final Fragment[] fragments = new Fragment[tabIds.length];
    private RadioGroup tabGroup;
    /**
     * -1 means no tab is shown yet, so the first showTab has nothing to hide.
     */
    private int currentTab = -1;

    @Override
    protected boolean onRestoreState(Bundle paramSavedState) {
        return false;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_main_group);
    }

    @Override
    protected void findViews() {
        tabGroup = (RadioGroup) findViewById(R.id.main_tabs);
    }

    @Override
    protected void initialization() {
    }

    @Override
    protected void bindEvent() {
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // An id that is not in tabIds matches nothing, and the shown tab stays as it is.
                for (int i = 0; i < tabIds.length; i++) {
                    if (tabIds[i] == checkedId) {
                        showTab(i);
                    }
                }
            }
        });
    }

    @Override
    protected void doMoreInOnCreate() {
        // Checking the buy button fires the group listener, which shows the first tab through
        // showTab.
        switchTab(TAB_BUY);
    }

    /** Chooses the tab as a tap on it would. */
    public void switchTab(int tab) {
        ((RadioButton) findViewById(tabIds[tab])).setChecked(true);
    }

    /** The user centre tab shows the login form to a user who is not logged in. */
    public void switchToLogin() {
        // The index must lie in 0..5, because switchTab indexes tabIds directly.
        switchTab(TAB_USER);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    private void showTab(int tab) {
        // Checking the button of the tab already shown does nothing, so the transaction is never
        // built for it.
        if (tab == currentTab) {
            return;
        }
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Skipped only before the first tab is shown, when currentTab is still -1.
        if (currentTab >= 0) {
            ft.hide(fragments[currentTab]);
        }
        // The first visit creates the fragment and adds it to main_content. Later visits only show
        // it, so its views and loaded data are kept.
        if (fragments[tab] == null) {
            fragments[tab] = createFragment(tab);
            ft.add(R.id.main_content, fragments[tab]);
        } else {
            ft.show(fragments[tab]);
        }
        // Commits even after the activity's state has been saved, where commit() would throw.
        ft.commitAllowingStateLoss();
        currentTab = tab;
    }

    /**
     * The default case serves TAB_BUY and any other index.
     */
    private Fragment createFragment(int tab) {
        switch (tab) {
            case TAB_HM:
                return new FragmentHM();
            case TAB_CHAT:
                return new FragmentChat();
            case TAB_FINDER:
                return new FragmentFinder();
            case TAB_RECOMMEND:
                return new FragmentRecommend();
            case TAB_USER:
                return new FragmentUserCenter();
            default:
                return new FragmentBuyCenter();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Acting only when the repeat count is 0 keeps a held back key from opening repeated
        // dialogs. Returning true consumes the key, so the activity is not finished here.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ExitDialogFactory.createExitDialog(this);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
