/*
 * Holds one process-wide background service that tracks the foreground app, chosen when the
 * instance is built. BlockTopService is used when the activity-controller permission is present,
 * otherwise LoopTopService, which is also the fallback if the check or the creation throws.
 * getService creates the single instance lazily, and start must be called to set the service
 * running.
 */
package com.renrilin.applock;

import android.content.Context;

import com.renrilin.applock.core.BlockTopService;
import com.renrilin.applock.core.LoopTopService;
import com.renrilin.applock.core.SystemController;
import com.renrilin.applock.interfaces.IBackgroundService;
import com.renrilin.applock.utils.Logger;

public class Monitor {
    public Context context;
    public static Monitor instance;
    public IBackgroundService backgroundService;

    public Monitor(Context context) {
        Logger.debug("create Monitor");
        if (backgroundService != null) {
            Logger.debug("backgroundService has created.");
            return;
        }
        this.context = context;
        try {
            if (SystemController.get().hasPermissionForSetActivityController(context)) {
                Logger.debug("create BlockTopService");
                backgroundService = new BlockTopService(context);
            } else {
                Logger.debug("create LoopTopService");
                backgroundService = new LoopTopService(context);
            }
        } catch (Exception e) {
            Logger.error(e);
            backgroundService = new LoopTopService(context);
        }
    }

    /**
     * The first caller's context is kept; later calls return the same instance and ignore their
     * argument.
     */
    public static Monitor getService(Context context) {
        if (instance == null) {
            instance = new Monitor(context);
        }
        return instance;
    }

    public IBackgroundService getBackgroundService() {
        return backgroundService;
    }

    public void start() {
        // If construction threw, the polling service was created instead; still checked first.
        if (backgroundService != null) {
            backgroundService.start();
        }
    }
}
