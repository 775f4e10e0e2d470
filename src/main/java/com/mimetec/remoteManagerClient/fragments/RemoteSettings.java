/*
 * Preference screen fragment with the same start and end animation callbacks as RemoteFragment. It
 * extends the library PreferenceFragment rather than RemoteFragment, so it carries its own copy of
 * the two listener interfaces and the onCreateAnimation wrapper. It differs only in also reporting
 * animation end when it is attached.
 */
package com.mimetec.remoteManagerClient.fragments;

import android.app.Activity;
import com.github.machinarius.preferencefragment.PreferenceFragment;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Фрагмент для настроек, в котором имеются методы для отлова анимаций
 */

public class RemoteSettings extends PreferenceFragment {

    public interface AnimationEndListener {
        public void onAnimationEnd();
    }

    public interface AnimationStartListener {
        public void onAnimationStart();
    }

    private AnimationStartListener mStartListener;
    private AnimationEndListener mEndListener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Сразу сообщить слушателю об окончании анимации
        if (mEndListener != null) mEndListener.onAnimationEnd();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animator = super.onCreateAnimation(transit, enter, nextAnim);
        // Returns null, and so fires no start or end callback, when the superclass gives no
        // animation and nextAnim is 0.
        if (animator == null && nextAnim != 0) animator = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        if (animator != null) {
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
