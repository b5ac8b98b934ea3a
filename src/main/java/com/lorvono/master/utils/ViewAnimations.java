/*
 * Static helpers that load XML animations from R.anim, or build translate animations, and start
 * them on views, attaching listener classes that change visibility, tags or shared busy flags on
 * start and end. Four public flags and the view tags "slidein" and "slideout" act as guards: a
 * guarded method starts its animation only when the matching listener has not marked one as
 * running. All calls belong on the UI thread, where views are touched and Handler posts run.
 */
package com.lorvono.master.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lorvono.master.R;

public final class ViewAnimations {

    // Set by the listeners while the matching animation runs, so it is not restarted.
    public static boolean fadeOutBusy = false;
    /**
     * Each flag is a single static, so a running fade-in on one view also stops fadeAlphaIfIdle
     * from fading in any other view until it ends.
     */
    public static boolean fadeInBusy = false;
    public static boolean slideOutFromBottomBusy = false;
    public static boolean slideInFromBottomBusy = false;

    /**
     * Showing fades in and lets LayoutOnStartListener make the view visible; hiding fades out and
     * then applies hideState, so View.INVISIBLE keeps the view's space while View.GONE frees it.
     */
    public static void fadeInOutWithVisibility(Context context, View view,
                                                boolean show, int hideState) {
        if (show) {
            Animation in = AnimationUtils.loadAnimation(context, R.anim.fade_in);
            in.setAnimationListener(new LayoutOnStartListener(view));
            view.startAnimation(in);
        } else {
            Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out);
            out.setAnimationListener(new VisibilityOnEndListener(view, hideState));
            view.startAnimation(out);
        }
    }

    public static void fadeAlphaIfIdle(Context context, View view, boolean show) {
        if (show) {
            Animation in = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_visible);
            in.setAnimationListener(new FadeInVisibleListener(view));
            // The animation and listener are built even when the busy flag makes this call do
            // nothing; fade-in and fade-out use separate flags, so one can start while the other
            // runs.
            if (!fadeInBusy) view.startAnimation(in);
        } else {
            Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only_visible);
            out.setAnimationListener(new FadeOutVisibleListener(view));
            if (!fadeOutBusy) view.startAnimation(out);
        }
    }

    public static void fadeInFadeOutOnce(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_once);
        a.setAnimationListener(new FadeOnceListener(view));
        view.startAnimation(a);
    }

    /**
     * No listener is attached, so visibility and the busy flags are left alone; ClickDelayListener
     * uses this before pressing back.
     */
    public static void fadeInFadeOutAlpha(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.fade_in_fade_out_alpha_only);
        view.startAnimation(a);
    }

    public static void rotateView(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.rotate);
        view.startAnimation(a);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        // setStatusBarColor exists only from API 21, and the window needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS for the color to show; older devices or a missing
        // activity or window get no change.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && activity != null
                && activity.getWindow() != null) {
            Window w = activity.getWindow();
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(color);
        }
    }

    public static void bindClickAnimation(Context context, View view, Activity activity) {
        // The click listener fades the view and presses back; separately, 380 ms after binding,
        // the view's tvTitle child slides in, so view must contain that id.
        view.setOnClickListener(new ClickDelayListener(context, view, activity));
        new Handler().postDelayed(new TitleAnimRunnable(context, view), 380);
    }

    public static void slideInShortly(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_in_shortly);
        view.setVisibility(View.VISIBLE);
        a.setAnimationListener(new ShortlySlideListener());
        view.startAnimation(a);
    }

    public static void slideTransition(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide);
        a.setAnimationListener(new SlideNoopListener());
        view.startAnimation(a);
    }

    public static void slideAndHide(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slidenhide);
        a.setAnimationListener(new HideOnEndListener(view));
        view.startAnimation(a);
    }

    public static void slideInFromBottom(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_in_from_bottom);
        a.setAnimationListener(new SlideInFromBottomListener());
        // While a bottom slide-in is marked running, the call does nothing at all, including the
        // visibility change.
        if (!slideInFromBottomBusy) {
            view.startAnimation(a);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void slideOutFromBottom(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_out_from_bottom);
        a.setAnimationListener(new SlideOutFromBottomListener(view));
        if (!slideOutFromBottomBusy) {
            view.startAnimation(a);
            // The view is shown so it is seen sliding out; SlideOutFromBottomListener hides it
            // with GONE when the animation ends.
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void slideIn(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_in);
        a.setAnimationListener(new SlideInTagListener(view));
        // Skips while SlideInTagListener has tagged the view "slidein"; any other tag, including
        // null or "1.0", lets the slide start.
        if (view.getTag() != "slidein") {
            view.startAnimation(a);
            view.setVisibility(View.VISIBLE);
        }
    }

    public static void slideOut(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_out);
        a.setAnimationListener(new SlideOutTagListener(view));
        // No visibility change here: SlideOutTagListener makes the view visible at start and GONE
        // at the end, and its "slideout" tag blocks repeat starts.
        if (view.getTag() != "slideout") {
            view.startAnimation(a);
        }
    }

    public static void slideOutBoost(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.slide_out_boost);
        a.setAnimationListener(new SlideOutTagListener(view));
        // Same guard and listener as slideOut, so a running slideOut also blocks this and the
        // reverse; only the animation resource differs.
        if (view.getTag() != "slideout") {
            view.startAnimation(a);
        }
    }

    public static void fadeAlphaOnly(Context context, View view, boolean anyVisibility) {
        // Neither branch attaches a listener, so the view's visibility stays as it was before the
        // alpha change.
        if (anyVisibility) {
            Animation in = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only);
            view.startAnimation(in);
        } else {
            Animation out = AnimationUtils.loadAnimation(context, R.anim.fade_out_alpha_only);
            view.startAnimation(out);
        }
    }

    public static void fadeAlphaTile(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile);
        // setFillAfter keeps the final alpha after the animation ends instead of snapping back.
        a.setFillAfter(true);
        view.startAnimation(a);
    }

    public static void fadeAlphaTileAlt(Context context, View view) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.fade_in_alpha_only_tile2);
        a.setFillAfter(true);
        view.startAnimation(a);
    }

    public static void fadeAttention(Context context, ImageView icon) {
        Animation a = AnimationUtils.loadAnimation(context, R.anim.fade_attention);
        icon.startAnimation(a);
    }

    public static TranslateAnimation createSlideLeft(View panel, View target) {
        // The distance is the panel's full width; before layout getWidth is 0, so the animation
        // moves nothing.
        float toX = panel.getWidth();
        // Any tag, such as the "moved" set by createOvershootSlide, first jumps the target
        // straight to -width with a zero-length fill-after translate.
        if (target.getTag() != null) {
            TranslateAnimation reset = new TranslateAnimation(0, -toX, 0, 0);
            reset.setInterpolator(new DecelerateInterpolator());
            reset.setDuration(0);
            reset.setFillAfter(true);
            target.startAnimation(reset);
        }
        // The returned 500 ms slide from 0 to -width, for example 0 to -300 px for a 300 px panel,
        // is not started here; the caller must start it.
        TranslateAnimation anim = new TranslateAnimation(0, -toX, 0, 0);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.setDuration(500);
        anim.setFillAfter(true);
        return anim;
    }

    /**
     * Starts at once, sliding target from minus the panel width to -offsetX with overshoot over
     * 600 ms; for a 300 px panel and offsetX 40 it goes from -300 to -40 and stays there.
     */
    public static TranslateAnimation createOvershootSlide(View panel, View target, float offsetX) {
        float fromX = 0 - panel.getWidth();
        TranslateAnimation anim = new TranslateAnimation(fromX, 0 - offsetX, 0, 0);
        anim.setInterpolator(new OvershootInterpolator());
        anim.setDuration(600);
        anim.setFillAfter(true);
        target.startAnimation(anim);
        // The tag makes the next createSlideLeft call on this target take its reset branch.
        target.setTag("moved");
        return anim;
    }
}
