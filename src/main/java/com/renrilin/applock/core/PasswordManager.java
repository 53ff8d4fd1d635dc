/*
 * Keeps the lock password, security question and answer, lock mode and change type through
 * MMKVUtils under Contact's key names. get returns one shared instance; it holds no fields of its
 * own, so every getter reads through MMKVUtils each time and every setter writes through it.
 */
package com.renrilin.applock.core;

import com.renrilin.applock.constant.Contact;
import com.renrilin.applock.utils.MMKVUtils;

public class PasswordManager {

    public static PasswordManager mInstance = null;

    public static PasswordManager get() {
        if (mInstance == null) {
            synchronized (PasswordManager.class) {
                if (mInstance == null) {
                    mInstance = new PasswordManager();
                }
            }
        }

        return mInstance;
    }

    public String getPassword() {
        // Returns an empty string when no password is saved; the overload below lets the caller
        // choose that default instead.
        return (String) MMKVUtils.decode(Contact.PASSWORD, "");
    }

    public void setPassword(String password) {
        MMKVUtils.encode(Contact.PASSWORD, password);
    }

    public String getPassword(String defaultPwd) {
        return (String) MMKVUtils.decode(Contact.PASSWORD, defaultPwd);
    }

    public String getSecurityQuestion() {
        return (String) MMKVUtils.decode(Contact.SECURITY_QUESTION, "");
    }

    public void setSecurityQuestion(String question) {
        MMKVUtils.encode(Contact.SECURITY_QUESTION, question);
    }

    public String getSecurityAnswer() {
        return (String) MMKVUtils.decode(Contact.SECURITY_ANSWER, "");
    }

    public void setSecurityAnswer(String answer) {
        MMKVUtils.encode(Contact.SECURITY_ANSWER, answer);
    }

    public void setLockMode(String mode) {
        MMKVUtils.encode(Contact.CURRENT_TYPE, mode);
    }

    public String getLockMode() {
        return (String) MMKVUtils.decode(Contact.CURRENT_TYPE, Contact.CURRENT_TYPE_PASSWORD);
    }

    public String getChangeType() {
        return (String) MMKVUtils.decode(Contact.CHANGE_TYPE, Contact.CHANGE_TYPE_PASSWORD);
    }

    public void setChangeType(String changeType) {
        MMKVUtils.encode(Contact.CHANGE_TYPE, changeType);
    }
}
