/*
 * Stand-in for the ad SDK's initialiser (ad services are not rebuilt): it keeps what it was
 * given and contacts no ad server.
 */
package b.b.b.a.g.a;

import android.content.Context;

public class D {
    private static final D instance = new D();

    public Context context;
    public String appId;

    public static D a() {
        return instance;
    }

    public void a(Context context, String appId, Object settings, Object listener) {
        this.context = context;
        this.appId = appId;
    }
}
