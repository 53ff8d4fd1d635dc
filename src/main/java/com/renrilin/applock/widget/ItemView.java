/*
 * Builds a settings-style row from an inflated layout holding an icon, a title, a subtitle and a
 * switch, and fills them from XML attributes when an AttributeSet is given. A click on the row and
 * a change of the switch both go to one registered ItemViewListener, with this view passed along
 * so one listener can serve several rows. Both callbacks do nothing until setOnItemViewListener
 * has been called.
 */
package com.renrilin.applock.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.renrilin.applock.R;
import com.renrilin.applock.interfaces.ItemViewListener;
import com.renrilin.applock.utils.Logger;

/**
 * 列表项视图
 */
public class ItemView extends ConstraintLayout implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {

    public ConstraintLayout root;
    public ImageView icon;
    public TextView title,subTitle;
    public Switch mSwitch;
    public Drawable iconDrawable;
    public String titleText, subTitleText;
    public ItemViewListener listener;

    public ItemView(Context context) {
        super(context);
        initView(context);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAttr(context, attrs);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAttr(context, attrs);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes left out of the XML come back null and leave the layout's own icon and text
        // untouched; the values that are read are also kept in the public fields.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        iconDrawable = a.getDrawable(R.styleable.ItemView_item_icon);
        titleText = a.getString(R.styleable.ItemView_item_title);
        subTitleText = a.getString(R.styleable.ItemView_item_sub_title);
        if(iconDrawable != null){
            icon.setImageDrawable(iconDrawable);
        }
        if(titleText != null){
            title.setText(titleText);
        }
        if(subTitleText != null){
            subTitle.setText(subTitleText);
        }
        a.recycle();
    }

    private void initView(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View viewRoot = inflater.inflate(R.layout.widget_item, this);
        root = viewRoot.findViewById(R.id.widget_item_root);
        // The click listener sits on the inner root view rather than on this ConstraintLayout, so
        // only touches that reach that child raise onItemViewClick.
        root.setOnClickListener(this);
        icon = viewRoot.findViewById(R.id.widget_item_iv_icon);
        title = viewRoot.findViewById(R.id.widget_item_tv_title);
        subTitle = viewRoot.findViewById(R.id.widget_item_tv_sub_title);
        mSwitch = viewRoot.findViewById(R.id.widget_item_switch);
        mSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Because this return comes before the track update, the track drawable follows the
        // checked state only while a listener is registered.
        if(listener == null){
            return;
        }
        Logger.debug("switch checked:" + isChecked);
        // The listener is told before the track changes. setSwitch also ends up here whenever it
        // really changes the checked state, because CompoundButton notifies its listener on
        // programmatic changes too.
        listener.onItemViewSwitch(this,isChecked);

        //轨道背景随开关状态切换
        if(isChecked){
            mSwitch.setTrackResource(R.drawable.switch_background_blue);
        }else{
            mSwitch.setTrackResource(R.drawable.switch_background_white);
        }
    }

    public void setOnItemViewListener(ItemViewListener listenerImpl){
        this.listener = listenerImpl;
    }

    @Override
    public void onClick(View v) {
        if(listener == null){
            return;
        }
        //点击监听回调当前对象
        listener.onItemViewClick(this);
    }

    public void setSubTitleText(String text){
        subTitle.setText(text);
    }

    public void showSwitch(){
        // Only makes the switch visible; no method here hides it again.
        mSwitch.setVisibility(VISIBLE);
    }

    public void setSwitch(boolean switchStatus){
        mSwitch.setChecked(switchStatus);
    }

}
