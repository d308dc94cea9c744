// Stand-in for the Wear support library's SimpleAnimatorListener (com.google.android.support:wearable, not served
// here): an AnimatorListener with empty callbacks that remembers whether the animation was cancelled.
package android.support.wearable.view;

import android.animation.Animator;

public class SimpleAnimatorListener implements Animator.AnimatorListener {
    private boolean canceled;

    @Override
    public void onAnimationStart(Animator animation) {
        canceled = false;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
        canceled = true;
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }

    public boolean wasCanceled() {
        return canceled;
    }
}
