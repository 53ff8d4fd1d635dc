/*
 * Shows a four-digit PIN pad. A three-column grid of keys, built from a string array, reports each
 * key press to onNumberInputClick. That method fills a digit buffer and swaps four dot images
 * between the input and empty drawables. When the buffer is full, the digits go as one string to
 * the registered NumberLockListener, either at once or after the confirm key, depending on a
 * setting read when the view is built. inputCount is the shared cursor into both the digit array
 * and the dot images.
 */
package com.renrilin.applock.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.applock.R;
import com.renrilin.applock.adapter.NumberInputAdapter;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.interfaces.NumberInputListener;
import com.renrilin.applock.interfaces.NumberLockListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class NumberLockView extends LinearLayout implements NumberInputListener {

    public ImageView[] imageViews;
    public RecyclerView recyclerView;
    public TextView title, subTitle;
    /**
     * Sizes both arrays, but initView looks up exactly four dot views by index, so a different
     * value needs initView changed to match.
     */
    public int inputMaxSize = 4;
    public int inputCount = 0;
    public int[] passwords;
    public boolean showConfirmButton;
    public NumberLockListener listener;

    public NumberLockView(Context context) {
        super(context);
        // The arrays are created before initView because initView stores the dot views into
        // imageViews by index.
        imageViews = new ImageView[inputMaxSize];
        passwords = new int[inputMaxSize];
        initView(context);
    }

    public NumberLockView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageViews = new ImageView[inputMaxSize];
        passwords = new int[inputMaxSize];
        initView(context);
    }

    public NumberLockView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        imageViews = new ImageView[inputMaxSize];
        passwords = new int[inputMaxSize];
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.widget_number_lock, this);
        imageViews[0] = view.findViewById(R.id.item_number_iv_one);
        imageViews[1] = view.findViewById(R.id.item_number_iv_two);
        imageViews[2] = view.findViewById(R.id.item_number_iv_three);
        imageViews[3] = view.findViewById(R.id.item_number_iv_four);
        recyclerView = view.findViewById(R.id.item_number_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Read only here, so a later change to the setting affects only a newly built view; the
        // same flag is passed to the adapter.
        showConfirmButton = UserInfo.get().isConfirmButtonShown();
        String[] numbers = getResources().getStringArray(R.array.number_keyboard);
        ArrayList<String> array = new ArrayList<>();
        Collections.addAll(array, numbers);
        NumberInputAdapter inputAdapter = new NumberInputAdapter(context, array, showConfirmButton);
        recyclerView.setAdapter(inputAdapter);
        inputAdapter.setNumberInputAdapterListener(this);
        title = view.findViewById(R.id.item_number_tv_title);
        subTitle = view.findViewById(R.id.item_number_tv_sub_title);
    }

    @Override
    public void onNumberInputClick(String value) {
        //点击了删除
        if ("-1".equals(value)) {
            // Delete stores -1 in the slot it clears; the next digit overwrites that slot before
            // the buffer can be full again.
            changeInputStatus(false, -1);
        } else if ("ok".equals(value)) {
            //点击确定按钮
            if (inputCount != inputMaxSize) {
                String tip = getResources().getString(R.string.number_lock_min_size_tip);
                Toast.makeText(getContext(), tip, Toast.LENGTH_LONG).show();
                return;
            }
            //请添加调用方的监听
            if(listener == null){
                return;
            }
            //清除输入状态
            clearAllStatus();
            listener.onNumberLockClickConfirm(getPasswords());
        } else {
            //点击了数字键盘的某个数字
            //不需要确定按钮，那么直接判断密码，不需要二次确认
            if (!showConfirmButton) {
                // Every key other than delete and ok must be an integer string, because
                // Integer.valueOf throws NumberFormatException otherwise.
                changeInputStatus(true, Integer.valueOf(value));
                //密码交给调用方判断
                if (inputCount == inputMaxSize) {
                    //请添加调用方的监听
                    if(listener == null){
                        return;
                    }
                    //清除输入状态
                    clearAllStatus();
                    listener.onNumberLockClickConfirm(getPasswords());
                }
            } else {
                //需要确认按钮，那么就只更新输入状态
                changeInputStatus(true, Integer.valueOf(value));
            }
        }
    }

    private void clearAllStatus() {
        inputCount = 0;
        for (ImageView view : imageViews) {
            view.setImageResource(R.drawable.number_lock_no_input);
        }
    }

    /**
     * 改变输入数字的状态
     *
     * @param add
     * @param value
     */
    private void changeInputStatus(boolean add, int value) {
        if (add) {
            //输入的个数大于等于限制的个数，直接返回
            if (inputCount >= inputMaxSize) {
                return;
            }
            // Pressing 1, 2, 3 and 4 fills passwords with 1, 2, 3, 4 and lights dots 0 to 3, which
            // leaves inputCount at 4.
            passwords[inputCount] = value;
            imageViews[inputCount].setImageResource(R.drawable.number_lock_input);
            ++inputCount;
        } else {
            //当前的输入长度大于0才执行删除
            if (inputCount > 0) {
                --inputCount;
                passwords[inputCount] = value;
                imageViews[inputCount].setImageResource(R.drawable.number_lock_no_input);
            } else {
                return;
            }
        }
    }

    private String getPasswords() {
        // Gives the bracketed, comma-separated form, for example [1, 2, 3, 4], which is the string
        // the listener receives.
        return Arrays.toString(passwords);
    }

    public void setOnNumberLockListener(NumberLockListener listenerImpl){
        this.listener = listenerImpl;
    }

}
