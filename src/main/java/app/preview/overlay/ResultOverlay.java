/*
 * Builds a tinted result banner of icon plus text in a RelativeLayout, pops it to a display scale,
 * then moves and shrinks it onto a stack at the bottom-left while older banners slide down.
 * showResult creates the view and picks a timing from the host's refresh rate and the per-type
 * StyleMap. animateItem and animateStack run the animations, and finishAnimation dims the banner
 * and may open the host URL. items holds the newest first and is trimmed to maxItems + 1 entries,
 * with visibleCount tracking its size. When a style's display duration is zero, the move is kept
 * in scaleSet until ResultClickListener starts it on tap.
 */
package app.preview.overlay;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prinolin.scrypto.configuration.StyleMap;
import com.proveck.belkin.R;

import java.util.ArrayList;
import java.util.Map;

/**
 * Serves result display logic. Shows items.
 */
public class ResultOverlay {

    /**
     * Duration of animation of each move.
     */
    public static long animationDuration = 200L;

    public final Context context;
    public final RelativeLayout container;

    /**
     * Reassigned for each item in animateStack, so it holds only the last item's set.
     */
    public AnimationSet translateSet;

    /**
     * Built only on the tap-to-dismiss path of showResult and started by ResultClickListener.
     */
    public AnimatorSet scaleSet;

    /**
     * Number of items animateStack walks; set to items.size() after each trim.
     */
    public int visibleCount;
    /**
     * Type of the latest result, the key getDisplaySize looks up.
     */
    public int currentResult;

    // max stack size.
    public final int maxItems;

    /**
     * Newest at index 0; trimmed to maxItems + 1 entries once the stack overflows.
     */
    public ArrayList<OverlayItem> items;
    /**
     * 75 dp in pixels; half of it is the vertical step between stacked items.
     */
    public int itemWidth;
    /**
     * Display scale in percent, where 100 means unscaled.
     */
    public int displaySize;

    // Copies of style icons, released by recycleBitmaps()
    public ArrayList<Bitmap> bitmaps = new ArrayList<>();

    public final ResultOverlayHost callbacks;
    /**
     * Must be set before showResult reaches its timing branch, since that branch and
     * getDisplaySize read it without a null check.
     */
    public Map<Integer, StyleMap> styles;

    public ResultOverlay(RelativeLayout host, int maxStack, Context context, ResultOverlayHost callback) {
        this.container = host;
        this.maxItems = maxStack;
        this.context = context;

        // Capacity equals the largest size trimming leaves.
        items = new ArrayList<>(maxStack + 1);
        callbacks = callback;
    }

    /**
     * The list is not cleared, so already recycled entries stay and are skipped by the isRecycled
     * check on later calls.
     */
    public void recycleBitmaps() {
        for(Bitmap b : bitmaps) {
            if (b!=null && !b.isRecycled()) b.recycle();
        }
    }

    /**
     * Falls back to 100 when the type has no style or its size is zero or less; a size of 150
     * gives scale 1.5 in animateItem.
     */
    public final int getDisplaySize() {
        displaySize = 100;
        if (styles.containsKey(currentResult)) {
            int size = styles.get(currentResult).getDisplaySize();

            if (size > 0)  displaySize = size;
        }
        return displaySize;
    }

    /**
     * Must run on the UI thread since it adds views and starts animators; the container height is
     * read now, so an unlaid-out container gives 0.
     */
    public void showResult(int type, String text) {

        currentResult = type;

        int textColor = context.getResources().getColor(R.color.white);
        Drawable icon, backgroundcolor;


        // Pick icon and background depending on result type.
        switch (type) {
            case 1:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_marked_valid);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_1);
                break;
            }
            case 2:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_marked_expired);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_2);
                break;
            }
            case 3: {
                icon = context.getResources().getDrawable(R.drawable.ic_not_marked);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_3);
                break;
            }
            case 4:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_not_recognized);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_4);
                break;
            }
            case 5:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_5);
                break;
            }
            case 6:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_6);
                break;
            }
            case 7:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_7);
                break;
            }
            case 8:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_8);
                break;
            }
            case 9:
            {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_9);
                break;
            }
            // Types outside 1 to 9 get the custom icon with the type 7 background.
            default: {
                icon = context.getResources().getDrawable(R.drawable.ic_custom);
                backgroundcolor = context.getResources().getDrawable(R.drawable.layout_result_7);
                break;
            }
        }

        // project styles
        if (styles != null && styles.containsKey(type)) {

            StyleMap stl = styles.get(type);

            // Background
            String color = stl.getBackgroundColor();
            if (color != null) {
                // mutate gives this drawable its own state so recoloring leaves others from the
                // same resource unchanged; the cast needs a GradientDrawable, and parseColor
                // throws IllegalArgumentException on an unparseable string.
                backgroundcolor = backgroundcolor.mutate();
                ((GradientDrawable)backgroundcolor).setColor(Color.parseColor(color));
            }

            // Text color
            color = stl.getTextColor();
            if (color != null)
                textColor = Color.parseColor(color);

            // Icon
            if (stl.getIcon() != null) {
                // A mutable copy is shown and kept in bitmaps so recycleBitmaps can free it; the
                // style's bitmap itself is untouched.
                Bitmap bitmap = stl.getIcon().copy(stl.getIcon().getConfig(),true);
                icon = new BitmapDrawable(context.getResources(), bitmap);

                bitmaps.add(bitmap);
            }
        }

        // setup subview
        LinearLayout subview = new LinearLayout(context);

        // 75 dp tall and 260 dp wide to start; the width is replaced by the content width below.
        int layoutDim = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75,
                context.getResources().getDisplayMetrics());
        int layoutW = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 260,
                context.getResources().getDisplayMetrics());

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(layoutW, layoutDim);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        subview.setBackground(backgroundcolor);
        subview.setLayoutParams(layoutParams);
        subview.setGravity(Gravity.CENTER_VERTICAL);
        subview.setOrientation(LinearLayout.HORIZONTAL);


        // setup icon view
        int iconSize = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 56,
                context.getResources().getDisplayMetrics());

        ImageView imageView = new ImageView(context);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        iconParams.addRule(RelativeLayout.CENTER_VERTICAL);

        imageView.setLayoutParams(iconParams);
        imageView.setImageDrawable(icon);
        imageView.setPadding(10, 0, 0, 0);
        subview.addView(imageView);

        // Add text view
        TextView message = new TextView(context);
        message.setText(text);

        int marg = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());

        message.setTextColor(textColor);
        // Sized in dp rather than sp, so the user's font scale does not apply.
        message.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 26);

        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        textParams.setMargins(marg, 0, 0, 0);
        message.setLayoutParams(textParams);

        subview.addView(message);
        subview.bringToFront();

        // Calculate required size of a container
        message.measure(0, 0);
        // Zero specs measure UNSPECIFIED, giving the text's natural width. At density 2: text 300
        // px + icon 112 px + 3 × 20 px margin = 472 px, capped at the screen width.
        int contentW = message.getMeasuredWidth() + iconSize + marg * 3;

        WindowManager wm =
                (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        if (contentW > outMetrics.widthPixels)
            contentW = outMetrics.widthPixels;

        // set parent size
        layoutParams.width = contentW;
        subview.setLayoutParams(layoutParams);

        // Add new view to layout immediately
        container.addView(subview);

        // Create overlay item out of it
        OverlayItem item = new ResultOverlay.OverlayItem(subview, contentW, layoutDim);
        // The x and y given here are reset to 0 on every animation path before animateStack reads
        // them.
        item.type = type;

        // align items
        ArrayList<OverlayItem> reversed = new ArrayList<>();
        // Newest-first order: items [B, A] plus new C gives [C, B, A].
        reversed.add(0, item);

        for (int i = 0, l = items.size(), pos = i + 1; i < l; i++, pos++) {
            reversed.add(pos, items.get(i));
        }

        items = reversed;

        final OverlayItem target = reversed.get(0);

        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        int height = container.getHeight();
        int width = dm.widthPixels;

        // Equals the banner height, so a step of half of it matches a banner shrunk to 0.5.
        itemWidth = (int)TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 75,
                context.getResources().getDisplayMetrics());

        visibleCount = items.size();

        // target translations
        int moveX = (-width / 2) + (int)(target.view.getLayoutParams().width / 2 * .5f);
        // Likewise puts the shrunken banner's bottom edge on the container bottom: height 1600,
        // itemWidth 150 gives 800 - (int)(75 * .5) = 763.
        int moveY = (height / 2) - (int)(itemWidth / 2  * .5f);

        // Vertical target placed above the already stacked items.
        int freeHeight = moveY - (int) ((itemWidth * .5f) * Math.min(visibleCount - 1, maxItems - 1));
        // Keeps the banner from moving right of its start.
        moveX = moveX >= 0 ? 0 : moveX;
        // Length of the pop scale on the tap path, in milliseconds.
        long delay = 100;

        long initialAnimationDuration = 1000;

        // Project styles are applied only when the host value is at least 5.
        String refreshRate = callbacks.getRefreshRate();

        // Null, empty or below 5 takes the default timing of a 500 ms hold at 100% scale; a
        // non-numeric value makes parseFloat throw NumberFormatException.
        if ( refreshRate == null || refreshRate.isEmpty() || Float.parseFloat(refreshRate) < 5.0f) {
            animateItem(target, moveX, freeHeight, initialAnimationDuration, 500, 100);
            return;
        }

        if (styles.containsKey(currentResult)) {
            // Seconds to milliseconds, truncated: 2.5 gives 2500, and anything under 0.001 gives
            // 0, which selects the tap path.
            long duration = (long)(styles.get(currentResult).getDisplayDuration()*1000.0f);

            // Remain on screen until clicked
            if (duration == 0) {
                int ds = getDisplaySize();
                ObjectAnimator scaleAnimY, scaleAnimX;

                // Pops to display scale over 100 ms now; move and shrink wait for a tap.
                scaleAnimX = ObjectAnimator.ofFloat(target.view, View.SCALE_X, 1f, ds/100.f);
                scaleAnimY = ObjectAnimator.ofFloat(target.view, View.SCALE_Y, 1f, ds/100.f);
                scaleAnimX.setDuration(delay);
                scaleAnimY.setDuration(delay);

                AnimatorSet popSet = new AnimatorSet();
                popSet.play(scaleAnimX).with(scaleAnimY);

                ObjectAnimator translateXAnim, translateYAnim;

                // Initial move
                popSet.start();
                translateXAnim = ObjectAnimator.ofFloat(target.view, View.TRANSLATION_X, moveX);
                translateYAnim = ObjectAnimator.ofFloat(target.view, View.TRANSLATION_Y, freeHeight);
                translateXAnim.setDuration(initialAnimationDuration);
                translateYAnim.setDuration(initialAnimationDuration);

                target.x = 0;
                target.y = 0;

                ObjectAnimator shirnkXAnim, shirnkYAnim;
                shirnkXAnim = ObjectAnimator.ofFloat(target.view, View.SCALE_X, ds/100.f, .5f);
                shirnkYAnim = ObjectAnimator.ofFloat(target.view, View.SCALE_Y, ds/100.f, .5f);
                shirnkXAnim.setDuration(initialAnimationDuration);
                shirnkYAnim.setDuration(initialAnimationDuration);

                // Merge short move with shrinking
                scaleSet = new AnimatorSet();
                scaleSet.play(translateXAnim).with(translateYAnim).with(shirnkXAnim).with(shirnkYAnim);
                scaleSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        finishAnimation(target);
                    }
                });
                // Trimming, stack movement and onShown wait for the tap, where animateItem does
                // them at once.
                target.view.setOnClickListener(new ResultClickListener(this, target, initialAnimationDuration));
                return;
            }

            animateItem(target, moveX, freeHeight, initialAnimationDuration, duration, getDisplaySize());
        } else {
            animateItem(target, moveX, freeHeight, initialAnimationDuration, 500, 100);
        }
    }

    /**
     * Pops from scale 1 to ds percent in 100 ms, holds for duration ms, then moves by (moveX,
     * moveY) while shrinking to 0.5 over initialAnimationDuration, and calls finishAnimation at
     * the end. A 500 ms hold with a 1000 ms move settles about 1600 ms after start.
     */
    public final void animateItem(final OverlayItem target, int moveX, int moveY, final long initialAnimationDuration, long duration, int ds) {
        AnimatorSet popLikeSet;
        PropertyValuesHolder scalePvhX, scalePvhY;

        scalePvhX = PropertyValuesHolder.ofFloat("scaleX", 1f, ds / 100.f);
        scalePvhY = PropertyValuesHolder.ofFloat("scaleY", 1f, ds / 100.f);

        ObjectAnimator scaleAnim = ObjectAnimator.ofPropertyValuesHolder(target.view, scalePvhX, scalePvhY);
        scaleAnim.setDuration(100);

        // Begin of animation
        PropertyValuesHolder translateXAnim, translateYAnim;

        // move to bottom of screen
        translateXAnim = PropertyValuesHolder.ofFloat("translationX", moveX);
        translateYAnim = PropertyValuesHolder.ofFloat("translationY", moveY);

        target.x = 0;
        target.y = 0;

        // Shrink in size
        PropertyValuesHolder shrinkXAnim, shrinkYAnim;
        // Starting at ds percent continues from where the pop ended.
        shrinkXAnim = PropertyValuesHolder.ofFloat("scaleX", ds/100.f, .5f);
        shrinkYAnim = PropertyValuesHolder.ofFloat("scaleY", ds/100.f, .5f);

        final ObjectAnimator translate;
        translate = ObjectAnimator.ofPropertyValuesHolder(target.view, translateXAnim, translateYAnim, shrinkXAnim, shrinkYAnim);
        translate.setStartDelay(duration);
        translate.setDuration(initialAnimationDuration);

        popLikeSet = new AnimatorSet();
        popLikeSet.playSequentially(scaleAnim, translate);
        popLikeSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                finishAnimation(target);
            }
        });
        popLikeSet.start();
        if (visibleCount > maxItems) {
            // destroy excessive items (remove them from stack)
            int l = items.size();
            // Removing from the end keeps earlier indices valid; with maxItems 3 and 5 items only
            // index 4 goes, leaving the newest plus 3 older.
            if (l > maxItems + 1)
                for (int i = l - 1, j = maxItems + 1; i >= j; i--) {
                    // The trimmed item's view also leaves the container here.
                    container.removeView(items.remove(i).view);
                }

            visibleCount = items.size();
            // Older items slide once the new banner's hold ends and take 200 ms longer than its
            // move.
            animateStack(initialAnimationDuration + 200, duration);
        }

        // Sent as soon as the animations start, not when they end.
        callbacks.onShown();
    }

    /**
     * Moves each item from index 1 to visibleCount - 1 down by half itemWidth with view animations
     * kept by fillAfter. These leave the view's translation properties alone, so item.y tracks the
     * offset and each call starts from it: with itemWidth 150, an item is 75 px lower per call.
     * This offset adds to any translation set by property animators.
     */
    public final void animateStack(long animationDuration, long delay) {

        // others are moved down.
        for (int i = 1; i < visibleCount; i++) {
            final OverlayItem item = items.get(i);
            int toY = item.y + (int) (itemWidth * .5f);

            translateSet = new AnimationSet(true);
            TranslateAnimation translateAnim = new TranslateAnimation(
                    Animation.ABSOLUTE, item.x,
                    Animation.ABSOLUTE, item.x,
                    Animation.ABSOLUTE, item.y,
                    Animation.ABSOLUTE, toY);
            translateAnim.setDuration(animationDuration);
            translateAnim.setStartOffset(delay);
            translateAnim.setFillAfter(true);

            translateSet.addAnimation(translateAnim);
            translateSet.setFillAfter(true);

            item.view.startAnimation(translateSet);
            item.y = toY;
        }
    }

    /**
     * Dims the settled banner to half opacity, notifies the host, and opens the host URL only if
     * the item's type style has auto-open set and the URL is non-empty.
     */
    public void finishAnimation(OverlayItem item) {
        item.view.setAlpha(0.5f);

        // signal the termination
        callbacks.showError();

        // Load project style
        if (styles.containsKey(item.type)) {
            StyleMap stl = styles.get(item.type);

            String url = callbacks.getUrl();
            if (stl.getAutoOpenUrl() && url != null && !url.isEmpty()) {
                callbacks.openUrl(url);
            }
        }
    }


    /**
     * Inner class bound to its ResultOverlay; x and y are the stack offsets animateStack starts
     * from.
     */
    public class OverlayItem {
        public int x;
        public int y;
        public int type;
        public ViewGroup view;

        public OverlayItem(ViewGroup view, int x, int y) {
            this.x = x;
            this.y = y;
            this.view = view;
        }
    };
}
