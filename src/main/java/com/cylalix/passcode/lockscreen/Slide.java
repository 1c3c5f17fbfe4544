/*
 * A compound view that inflates the slide layout into itself and, during construction, starts one
 * animation on each of three inner layouts: move, move_left and move_right. It keeps four text
 * views, and each setter applies the same text, size or colour to all four, so after any setter
 * call they match.
 */
package com.cylalix.passcode.lockscreen;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class Slide extends RelativeLayout {

    private TextView tv,tv1,tv2,tv3;

    /**
     * This is the constructor used when the view is inflated from XML with attributes.
     */
    public Slide(Context context, AttributeSet attrs) {

        super(context, attrs);

        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Passing this as the root attaches the inflated layout to this view and returns this, so
        // the lookups below search its children.
        View view = layoutInflater.inflate(R.layout.slide, this);

        RelativeLayout rl1 = view.findViewById(R.id.rl1);
        RelativeLayout rl2 = view.findViewById(R.id.rl2);
        RelativeLayout rl3 = view.findViewById(R.id.rl3);

        Animation moveAnimation = AnimationUtils.loadAnimation(context, R.anim.move);
        Animation moveLeftAnimation = AnimationUtils.loadAnimation(context, R.anim.move_left);
        Animation moveRightAnimation = AnimationUtils.loadAnimation(context, R.anim.move_right);

        // The animations start in the constructor, before the view is attached, so they begin
        // running once the view is first drawn.
        rl1.startAnimation(moveAnimation);
        rl2.startAnimation(moveLeftAnimation);
        rl3.startAnimation(moveRightAnimation);

        tv = view.findViewById(R.id.tv);
        tv1 = view.findViewById(R.id.tv1);
        tv2 = view.findViewById(R.id.tv2);
        tv3 = view.findViewById(R.id.tv3);
    }

    public void setText(String str){
        tv.setText(str);
        tv1.setText(str);
        tv2.setText(str);
        tv3.setText(str);
    }

    /**
     * TextView.setTextSize with a plain number uses scaled pixels, so 20 means 20 sp on all four
     * views.
     */
    public void setTextSize(int i){
        tv.setTextSize(i);
        tv1.setTextSize(i);
        tv2.setTextSize(i);
        tv3.setTextSize(i);
    }

    public void setTextColor(int color){
        tv.setTextColor(color);
        tv1.setTextColor(color);
        tv2.setTextColor(color);
        tv3.setTextColor(color);
    }
}
