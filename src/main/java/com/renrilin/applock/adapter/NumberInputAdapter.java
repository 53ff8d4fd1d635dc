/*
 * Backs a numeric keypad grid. The caller's list of key labels is extended with "-1", "0" and,
 * optionally, "ok", and each cell shows its label. A tap passes that label string unchanged to the
 * registered listener, and position 9 draws the back_blue icon in place of its text.
 */
package com.renrilin.applock.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.applock.R;
import com.renrilin.applock.interfaces.NumberInputListener;

import java.util.List;

public class NumberInputAdapter extends RecyclerView.Adapter<NumberInputAdapter.MyHolder> {

    public Context context;
    public List<String> list;
    public NumberInputListener listener;
    public boolean showConfirmButton;

    public NumberInputAdapter(Context context, List<String> list, boolean showConfirmButton) {
        this.context = context;
        this.list = list;
        this.showConfirmButton = showConfirmButton;
        // Appends to the list passed in, so the caller's own list grows too, and building a second
        // adapter on the same list adds the extra keys again.
        addData();
    }

    private void addData() {
        list.add("-1");
        list.add("0");
        if (showConfirmButton) {
            list.add("ok");
        }
    }

    private void setImage(TextView textView) {
        // A one-character string whose single space is covered by the image span, so the TextView
        // shows only the icon.
        SpannableString imgSS = new SpannableString(" ");
        ImageSpan span = new ImageSpan(context, R.drawable.back_blue);
        imgSS.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        textView.setText(imgSS);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_number_input, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        myHolder.textView.setText(list.get(i));
        // Assumes the caller supplied nine labels: with "1" to "9" given, positions 9, 10 and 11
        // hold "-1", "0" and "ok", so the icon lands on the "-1" key.
        if (i == 9) {
            setImage(myHolder.textView);
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void setNumberInputAdapterListener(NumberInputListener l) {
        this.listener = l;
    }

    public class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView textView;

        public MyHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.adapter_number_input_tv);
            textView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (listener == null) {
                return;
            }
            listener.onNumberInputClick(list.get(getAdapterPosition()));
        }
    }
}
