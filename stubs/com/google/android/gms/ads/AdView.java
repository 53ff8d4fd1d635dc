/*
 * Stand-in for the ad SDK's banner view (ad services are not rebuilt); see b.b.b.a.a.f_2.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

import b.b.b.a.a.f_2;

public class AdView extends f_2 {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
