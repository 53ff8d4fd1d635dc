/*
 * Stand-in for the ad SDK's banner base view (ad services are not rebuilt): loading keeps the
 * request and fetches nothing, so the banner stays empty.
 */
package b.b.b.a.a;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class f_2 extends FrameLayout {
    public d_2 request;

    public f_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(d_2 request) {
        this.request = request;
    }
}
