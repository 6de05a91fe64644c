/*
 * Stand-in for com.studio.jframework.base.BaseFragment of the studio "jframework" library, which
 * no registry serves. Only what the app calls: the view-creation template and a progress dialog.
 */
package com.studio.jframework.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.studio.jframework.widget.dialog.DialogCreator;

/**
 * Support fragment whose onCreateView runs the fragment's hooks in a fixed order: read
 * parameters, inflate the layout named by setLayout, find the views, fill them, bind the
 * listeners, and then the no-argument onCreateView for whatever else the fragment does.
 */
public abstract class BaseFragment extends Fragment {

    protected Dialog mProgressDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        initParams();
        View view = inflater.inflate(setLayout(), container, false);
        findViews(view);
        initialization();
        bindEvent();
        onCreateView();
        return view;
    }

    /**
     * Reads the arguments and sets up the fields that the view hooks use.
     */
    protected void initParams() {
    }

    /**
     * The layout resource of the fragment's view.
     */
    protected abstract int setLayout();

    protected abstract void findViews(View view);

    protected abstract void initialization();

    protected abstract void bindEvent();

    /**
     * Runs last, once the view is built and its listeners are bound.
     */
    protected abstract void onCreateView();

    /**
     * Shows a progress dialog with the message, replacing one that is showing.
     */
    protected void showProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        mProgressDialog = DialogCreator.createProgressDialog(getActivity(), DialogCreator.Position.CENTER,
                themeAccentColor(), msg, false);
        mProgressDialog.show();
    }

    /**
     * Dismisses the progress dialog at once, if it is showing.
     */
    protected void fastDismissProgressDialog() {
        try {
            if (mProgressDialog != null && mProgressDialog.isShowing()) {
                mProgressDialog.dismiss();
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    private int themeAccentColor() {
        TypedValue value = new TypedValue();
        if (getActivity().getTheme().resolveAttribute(android.R.attr.colorAccent, value, true)
                && value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
            return value.data;
        }
        return 0xFF808080;
    }
}
