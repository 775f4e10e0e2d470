/*
 * Base fragment that lets a host hear when the fragment's transition animation starts and ends. It
 * wraps whatever Animation onCreateAnimation produces with a listener that forwards to the two
 * optional callbacks set through the setters.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.support.v4.app.Fragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class RemoteFragment extends Fragment {

    public interface AnimationEndListener {
        public void onAnimationEnd();
    }

    public interface AnimationStartListener {
        public void onAnimationStart();
    }

    private AnimationStartListener mStartListener;
    private AnimationEndListener mEndListener;

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animator = super.onCreateAnimation(transit, enter, nextAnim);
        // If the superclass supplies no animation but a resource id was requested, it is loaded
        // here; with nextAnim 0 the method returns null and neither callback ever fires.
        if (animator == null && nextAnim != 0) animator = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (animator != null) {
            // setAnimationListener replaces any listener already on the animation, and the fields
            // are read when the events fire, so a callback set after this point still receives
            // them.
            animator.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mStartListener != null) mStartListener.onAnimationStart();
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mEndListener != null) mEndListener.onAnimationEnd();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        return animator;
    }

    public void setAnimationStartListener(AnimationStartListener mStartListener) {
        this.mStartListener = mStartListener;
    }

    public void setAnimationEndListener(AnimationEndListener mEndListener) {
        this.mEndListener = mEndListener;
    }
}
