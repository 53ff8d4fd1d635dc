/*
 * Contract for stored user settings: password, security question and answer, and lock mode. It
 * also covers per-package lock status, the app list as AppInfo objects, per-package click counts
 * (with a reset for all of them), and whether the confirm button has been shown.
 */
package com.renrilin.applock.interfaces;

import com.renrilin.applock.models.AppInfo;

import java.util.List;

public interface IUserInfo {
    void setPassword(String pwd);
    void setSecurityQuestion(String question);
    void setSecurityAnswer(String answer);
    void setLockMode(String mode);
    String getLockMode();
    String getSecurityAnswer();
    String getSecurityQuestion();
    void setAppLockStatus(String pkgName, int status);
    List<AppInfo> getApps();
    void clickCountingToZero();
    void setConfirmButtonShownStatus(boolean status);
    boolean isConfirmButtonShown();
    void countingPlus(String pkgName);
}
