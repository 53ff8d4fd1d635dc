/*
 * Entity that AppInfoDao maps to the APP_INFO table. Each row pairs a package id with a display
 * name, a lock status and a click counter that countOneTime raises and zeroClear resets.
 */
package com.renrilin.applock.models;

public class AppInfo {
    public String bundle_id;
    public String app_name;
    public int lock_status;
    /**
     * Starts at zero for the no-argument constructor; the full constructor overwrites it with the
     * stored value.
     */
    public int click_time = 0;

    public AppInfo() {
    }

    public AppInfo(String bundle_id, String app_name, int lock_status, int click_time) {
        this.bundle_id = bundle_id;
        this.app_name = app_name;
        this.lock_status = lock_status;
        this.click_time = click_time;
    }

    /**
     * Equality depends only on bundle_id, so two entries with different names or statuses but the
     * same package compare equal. List operations such as contains or remove therefore match by
     * package alone.
     */
    @Override
    public boolean equals(Object anotherObj) {
        if (anotherObj != null) {
            String anotherPkgName = ((AppInfo) anotherObj).getBundle_id();
            return anotherPkgName.equals(bundle_id);
        } else {
            return false;
        }
    }

    public String getBundle_id() {
        return bundle_id;
    }

    public String getApp_name() {
        return app_name;
    }

    public int getLock_status() {
        return lock_status;
    }

    public int getClick_time() {
        return click_time;
    }

    public void setBundle_id(String bundle_id) {
        this.bundle_id = bundle_id;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public void setLock_status(int lock_status) {
        this.lock_status = lock_status;
    }

    public void setClick_time(int click_time) {
        this.click_time = click_time;
    }

    /**
     * Adds one to the stored click count; the change lasts only if the entity is written back
     * through the DAO.
     */
    public void countOneTime() {
        click_time++;
    }

    /**
     * Resets the click count to zero, the same value a new entity starts with.
     */
    public void zeroClear() {
        click_time = 0;
    }
}
