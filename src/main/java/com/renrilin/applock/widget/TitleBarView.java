/*
 * Builds a title bar from an inflated layout with a left image, a centred title and a right image.
 * These are filled from XML attributes when an AttributeSet is given and can be changed later
 * through the setters. Both images use this view as their click listener. onClick picks the
 * matching TitleBarListener method by the clicked view's id, and presses are ignored until
 * setTitleBarListener is called.
 */
package com.renrilin.applock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrilin.applock.R;
import com.renrilin.applock.interfaces.TitleBarListener;

/**
 * 标题栏，包含左边一个按钮，中间一个Title，右边一个按钮
 */
public class TitleBarView extends LinearLayout implements View.OnClickListener {
    public ImageView left;
    public ImageView right;
    public TextView title;
    public String titleText;
    public Drawable leftDrawable, rightDrawable;
    public TitleBarListener listener;

    public TitleBarView(Context context) {
        super(context);
        initView(context);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context, attrs);
    }

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes missing from the XML come back null and leave the layout's defaults in place;
        // the values that are read are also kept in the public fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBarView);
        leftDrawable = a.getDrawable(R.styleable.TitleBarView_bar_left_image);
        rightDrawable = a.getDrawable(R.styleable.TitleBarView_bar_right_image);
        titleText = a.getString(R.styleable.TitleBarView_bar_title);
        if(titleText != null){
            title.setText(titleText);
        }
        if(leftDrawable != null){
            left.setImageDrawable(leftDrawable);
        }
        if(rightDrawable != null){
            right.setImageDrawable(rightDrawable);
        }
        a.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewRoot = inflater.inflate(R.layout.widget_title_bar, this);
        title = viewRoot.findViewById(R.id.widget_title_bar_tv_title);
        left = viewRoot.findViewById(R.id.widget_title_bar_iv_left);
        right = viewRoot.findViewById(R.id.widget_title_bar_iv_right);
        // Only the two images get this listener, so taps on the title never reach onClick.
        left.setOnClickListener(this);
        right.setOnClickListener(this);
    }

    public void setTitleText(String text) {
        this.title.setText(text);
    }

    /**
     * res is a drawable resource id, and it replaces whatever image came from XML.
     */
    public void setLeftSource(int res) {
        left.setImageResource(res);
    }

    public void setRightSource(int res) {
        right.setImageResource(res);
    }

    public void setTitleBarListener(TitleBarListener listenerImpl) {
        this.listener = listenerImpl;
    }

    @Override
    public void onClick(View v) {
        if(listener == null){
            return;
        }
        // The ids are those of the inflated left and right images; any other id falls to default
        // and is ignored.
        switch(v.getId()){
            case R.id.widget_title_bar_iv_left:
                listener.onTitleBarClickLeft();
                break;
            case R.id.widget_title_bar_iv_right:
                listener.onTitleBarClickRight();
                break;
            default:
                break;
        }
    }
}
