/*
 * Wraps each subclass page in a shared layout holding a progress bar and a content frame, and
 * starts in the loading state. onCreateView inflates that layout and shows the spinner.
 * onActivityCreated then calls the subclass's create hook, which can place its page with
 * setContentView and switch to SHOWCONTENT through changeLoadingSate. The setters need mContent,
 * so they work only after onCreateView has run.
 */
package com.solnoro.musicplayer.app.widget;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.solnoro.musicplayer.app.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Last view passed to setContentView; null until a subclass sets one.
     */
    protected View mView;
    private ProgressBar mProbar;
    private FrameLayout mContent;

    protected abstract void create(Bundle b);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflated with no parent, so the root's XML layout params are not applied.
        View view = inflater.inflate(R.layout.fragment_base, null);
        mProbar = (ProgressBar) view.findViewById(R.id.fragmentBase_dialog);
        mContent = (FrameLayout) view.findViewById(R.id.fragmentBase_content);
        changeLoadingSate(State.SHOWLOADING);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        create(savedInstanceState);
    }

    protected enum State {
        SHOWCONTENT, SHOWLOADING
    };

    /**
     * GONE rather than INVISIBLE, so the hidden view takes no space in the layout.
     */
    protected void changeLoadingSate(State state) {
        if (state == State.SHOWLOADING) {
            mProbar.setVisibility(View.VISIBLE);
            mContent.setVisibility(View.GONE);
        }
        if (state == State.SHOWCONTENT) {
            mProbar.setVisibility(View.GONE);
            mContent.setVisibility(View.VISIBLE);
        }
    }

    protected void setContentViewId(int viewId) {
        // Uses the activity's inflater, so the fragment must already be attached to an activity.
        setContentView(getActivity().getLayoutInflater().inflate(viewId, null));
    }

    protected void setContentView(View view) {
        this.mView = view;
        // The frame keeps one child: any earlier page is removed before the new one is added to
        // fill it.
        if (mContent.getChildCount() > 0) {
            mContent.removeAllViews();
        }

        FrameLayout.LayoutParams par = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(par);
        mContent.addView(view);
    }

}
