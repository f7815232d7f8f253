// Stand-in for the wooplr Spotlight library (not on Maven Central): a full-screen mask over the activity with a
// hole around the target and a heading and sub-heading next to it; shown once per usage id, touch dismisses.
package com.wooplr.spotlight;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SpotlightView extends FrameLayout {

    private final Paint mask = new Paint();
    private final Paint line = new Paint();
    private final Rect hole = new Rect();
    private final Builder builder;
    private boolean dismissable;

    private SpotlightView(Builder builder) {
        super(builder.activity);
        this.builder = builder;
        setWillNotDraw(false);
        mask.setColor(builder.maskColor);
        line.setColor(builder.lineAndArcColor);
        line.setStyle(Paint.Style.STROKE);
        line.setStrokeWidth(3);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // the mask everywhere but the target
        canvas.drawRect(0, 0, w, hole.top, mask);
        canvas.drawRect(0, hole.bottom, w, h, mask);
        canvas.drawRect(0, hole.top, hole.left, hole.bottom, mask);
        canvas.drawRect(hole.right, hole.top, w, hole.bottom, mask);
        // The hole and its outline are plain rectangles over the target's bounds, unlike the
        // library, which highlights the target with a circle and draws a line and arc toward the
        // heading text (the colour set by lineAndArcColor).
        canvas.drawRect(hole, line);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && builder.dismissOnTouch && dismissable) {
            dismiss();
            if (builder.performClick && builder.target != null && hole.contains((int) event.getX(), (int) event.getY())) {
                builder.target.performClick();
            }
        }
        return true; // the overlay takes every touch while shown
    }

    private void dismiss() {
        ((ViewGroup) getParent()).removeView(this);
    }

    private void showOn(ViewGroup decor) {
        int[] pos = new int[2], own = new int[2];
        builder.target.getLocationInWindow(pos);
        decor.getLocationInWindow(own);
        int left = pos[0] - own[0], top = pos[1] - own[1];
        hole.set(left, top, left + builder.target.getWidth(), top + builder.target.getHeight());

        LinearLayout texts = new LinearLayout(getContext());
        texts.setOrientation(LinearLayout.VERTICAL);
        texts.addView(text(builder.headingText, builder.headingColor, builder.headingSize));
        texts.addView(text(builder.subHeadingText, builder.subHeadingColor, builder.subHeadingSize));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // below the target when it is in the upper half of the screen, else above it
        if (hole.centerY() < decor.getHeight() / 2) {
            lp.gravity = Gravity.TOP;
            lp.topMargin = hole.bottom + 16;
        } else {
            lp.gravity = Gravity.BOTTOM;
            lp.bottomMargin = decor.getHeight() - hole.top + 16;
        }
        texts.setPadding(32, 0, 32, 0);
        addView(texts, lp);
        texts.setAlpha(0f);
        texts.animate().alpha(1f).setDuration(builder.fadeinTextDuration);

        decor.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // with enableDismissAfterShown a touch dismisses only once the text has faded in
        if (builder.dismissAfterShown) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissable = true;
                }
            }, builder.fadeinTextDuration);
        } else {
            dismissable = true;
        }
    }

    private TextView text(String s, int color, int sizeSp) {
        TextView tv = new TextView(getContext());
        tv.setText(s);
        tv.setTextColor(color);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        return tv;
    }

    public static class Builder {
        private final Activity activity;
        private View target;
        private String headingText = "", subHeadingText = "", usageId;
        private int headingColor = Color.WHITE, subHeadingColor = Color.WHITE, headingSize = 24, subHeadingSize = 16;
        private int maskColor = 0x70000000, lineAndArcColor = Color.WHITE;
        private long fadeinTextDuration = 400;
        private boolean dismissOnTouch, performClick, dismissAfterShown;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        // animations of the original (intro, reveal, line) are not drawn by this stand-in
        public Builder introAnimationDuration(long ms) { return this; }
        public Builder enableRevealAnimation(boolean enable) { return this; }
        public Builder lineAnimDuration(long ms) { return this; }

        public Builder performClick(boolean perform) { performClick = perform; return this; }
        public Builder fadeinTextDuration(long ms) { fadeinTextDuration = ms; return this; }
        public Builder headingTvColor(int color) { headingColor = color; return this; }
        public Builder headingTvSize(int sp) { headingSize = sp; return this; }
        public Builder headingTvText(String text) { headingText = text; return this; }
        public Builder subHeadingTvColor(int color) { subHeadingColor = color; return this; }
        public Builder subHeadingTvSize(int sp) { subHeadingSize = sp; return this; }
        public Builder subHeadingTvText(String text) { subHeadingText = text; return this; }
        public Builder maskColor(int color) { maskColor = color; return this; }
        public Builder target(View view) { target = view; return this; }
        public Builder lineAndArcColor(int color) { lineAndArcColor = color; return this; }
        public Builder dismissOnTouch(boolean dismiss) { dismissOnTouch = dismiss; return this; }
        public Builder enableDismissAfterShown(boolean enable) { dismissAfterShown = enable; return this; }
        public Builder usageId(String id) { usageId = id; return this; }

        /** Shows the overlay unless this usage id was shown before; returns it, or null when skipped. */
        public SpotlightView show() {
            SharedPreferences prefs = activity.getSharedPreferences("spotlight", Context.MODE_PRIVATE);
            if (usageId != null && prefs.getBoolean(usageId, false)) {
                return null;
            }
            SpotlightView view = new SpotlightView(this);
            view.showOn((ViewGroup) activity.getWindow().getDecorView());
            if (usageId != null) {
                prefs.edit().putBoolean(usageId, true).apply();
            }
            return view;
        }
    }
}
