/*
 * Shows one value of a RoundInfoView counting animation with a °C or % suffix, scales the owner's
 * sweep to it, and hands on the next value one unit nearer to end. Steps share the owner's
 * lastValue, extraSweep, animTime and animDelay, so each step must follow the one for a
 * neighbouring value.
 */
package com.lorvono.master.views;

import android.view.View;
import android.widget.TextView;

final class TextAnimationStep implements Runnable {
    final int target;
    final TextView textView;
    final View subView;
    final int end;
    final RoundInfoView owner;

    TextAnimationStep(RoundInfoView owner, int target, TextView textView, View subView, int end) {
        this.owner = owner;
        this.target = target;
        this.textView = textView;
        this.subView = subView;
        this.end = end;
    }

    @Override
    public final void run() {
        // Runs only when target is within one of lastValue, e.g. lastValue 41 with target 42;
        // otherwise the step does nothing and no further step is posted.
        if (this.owner.lastValue - this.target < 2 && this.owner.lastValue - this.target > -2) {
            if (this.owner.useCelsius != 0) {

                // Если мы в режиме градусов цельсия то добавляем градус цельсия в конце цифры
                this.textView.setText(this.target + "°C");

            } else if (this.textView.getText() != this.target + "%") {

                this.textView.setText(this.target + "%");

            }
            int previousSweep = this.owner.extraSweep;
            // Integer share of sweepAngle, e.g. target 50 and sweepAngle 270 give 135.
            this.owner.extraSweep = (this.target * this.owner.sweepAngle) / 100;
            if (this.subView != null) {
                this.owner.applyProgressColor(this.target, this.subView);
            }
            if (previousSweep != this.owner.extraSweep) {
                this.owner.invalidate();
            }
            // Задержка следующего шага по сигмоиде: анимация постепенно ускоряется
            double time = this.owner.animTime;
            // Delay is 50 at time 0 and falls toward 10 as time grows by 0.02 per step.
            int delay = (int) (90.0d - (80.0d * (1.0d / (Math.pow(Math.E, -time) + 1.0d))));
            this.owner.animTime = this.owner.animTime + 0.02d;
            if (this.owner.animDelay > delay) {
                this.owner.animDelay = delay;
            } else {
                // Once the curve stops undercutting the stored delay, the stored value minus one
                // is used and the stored value stays unchanged.
                delay = this.owner.animDelay - 1;
            }
            if (this.target < this.end) {
                this.owner.postAnimation(this.textView, this.target + 1, this.end, delay, subView);
            } else if (this.target > this.end) {
                this.owner.postAnimation(this.textView, this.target - 1, this.end, delay, subView);
            } else {
                // Reset so the next animation starts from the slow end of the curve.
                this.owner.animTime = 0.0d;
            }
            // Lets the next step's adjacency check pass.
            this.owner.lastValue = this.target;
        }
    }
}
