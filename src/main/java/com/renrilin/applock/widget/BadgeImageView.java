/*
 * Builds a compound view that stacks a main image and a badge image from an inflated layout, and
 * exposes both through public ImageView fields. Every constructor inflates the layout first. Only
 * the constructors that receive an AttributeSet then apply the badge drawable from XML. The two
 * setters can replace either image later.
 */
package com.renrilin.applock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renrilin.applock.R;

/**
 * 徽章
 */
public class BadgeImageView extends RelativeLayout {

    public Drawable imageRes;
    public Drawable badgeRes;
    public ImageView imageView,badge;

    public BadgeImageView(Context context) {
        super(context);
        init(context);
    }

    public BadgeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        initAttr(context,attrs);
    }

    public BadgeImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
        initAttr(context,attrs);
    }

    private void init(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as the parent attaches the inflated children directly to this
        // RelativeLayout, so the two lookups below must run after inflation or they would find
        // nothing.
        View root = inflater.inflate(R.layout.widget_image_view_badge,this);
        imageView = root.findViewById(R.id.widget_image_badge_iv);
        badge = root.findViewById(R.id.widget_image_badge_iv_badge);
    }

    private void initAttr(Context context,AttributeSet attrs){
        // When the badge attribute is absent the badge keeps the drawable from the layout.
        TypedArray a = context.obtainStyledAttributes(attrs,R.styleable.BadgeImageView);
        badgeRes = a.getDrawable(R.styleable.BadgeImageView_badge);
        if(badgeRes != null){
            badge.setImageDrawable(badgeRes);
        }
        a.recycle();
    }

    /**
     * 设置徽章资源id
     * @param res
     */
    public void setBadgeRes(int res){
        // Overrides any badge drawable applied from XML in initAttr; res must be a drawable
        // resource id.
        badge.setImageResource(res);
    }

    /**
     * 设置imageView的图片资源
     * @param resId
     */
    public void setImageRes(Drawable resId){
        imageView.setImageDrawable(resId);
    }

}
