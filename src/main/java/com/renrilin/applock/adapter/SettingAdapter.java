/*
 * Lists apps with an icon, a name and a lock badge, held in parallel lists indexed by position. A
 * click flips the row's badge between unlock_red and lock_green and stores the matching lock
 * status for that package through UserInfo. The row is then redrawn, and the listener is told the
 * position.
 */
package com.renrilin.applock.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.renrilin.applock.R;
import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.core.UserInfo;
import com.renrilin.applock.interfaces.SettingAdapterListener;
import com.renrilin.applock.widget.BadgeImageView;

import java.util.List;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyHolder> {

    public Context context;
    public List<Drawable> images;
    public List<String> names;
    public SettingAdapterListener listener;
    public List<String> packageNames;
    public List<Integer> badges;

    public SettingAdapter(Context context, List<Drawable> images, List<Integer> badges, List<String> names, List<String> packageNames) {
        this.context = context;
        this.images = images;
        this.names = names;
        this.badges = badges;
        this.packageNames = packageNames;
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.adapter_setting, viewGroup, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder myHolder, int i) {
        myHolder.icon.setImageRes(images.get(i));
        myHolder.icon.setBadgeRes(badges.get(i));
        myHolder.name.setText(names.get(i));
    }

    @Override
    public int getItemCount() {
        // The count comes from names, so images, badges and packageNames must each hold at least
        // as many entries.
        return names.size();
    }

    public void setHomeAdapterListener(SettingAdapterListener l) {
        this.listener = l;
    }

    private void changeLockStatus(int position) {
        // Any badge other than unlock_red counts as locked, so a row showing some other badge
        // switches to unlock_red and is stored as unlocked.
        if (R.drawable.unlock_red == badges.get(position)) {
            badges.set(position, R.drawable.lock_green);
            UserInfo.get().setAppLockStatus(packageNames.get(position), Contact.STATUS_LOCKED);
        } else {
            badges.set(position, R.drawable.unlock_red);
            UserInfo.get().setAppLockStatus(packageNames.get(position), Contact.STATUS_UN_LOCKED);
        }
        // Only this row is rebound, so its new badge is shown without redrawing the rest of the
        // list.
        this.notifyItemChanged(position);
    }

    class MyHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public BadgeImageView icon;
        public TextView name;
        public LinearLayout root;

        public MyHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.adapter_home_tv);
            icon = itemView.findViewById(R.id.adapter_home_iv);
            root = itemView.findViewById(R.id.adapter_home_root);
            root.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, the click does nothing at all, not even the lock toggle.
            if (listener == null) {
                return;
            }
            int position = getLayoutPosition();
            changeLockStatus(position);
            // The listener is called after the toggle, so it already sees the new badge and the
            // stored status.
            listener.onSettingAdapterClick(position);
        }
    }

}
