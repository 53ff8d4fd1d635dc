package com.renrilin.applock.core;

import com.renrilin.applock.interfaces.IVerifier;

/**
 * Checks typed input against what PasswordManager stores.
 */
public class Verifier implements IVerifier {

    public static Verifier mInstance = null;

    public PasswordManager passwordManager;

    public static Verifier get() {
        if (mInstance == null) {
            synchronized (Verifier.class) {
                if (mInstance == null) {
                    mInstance = new Verifier();
                }
            }
        }
        return mInstance;
    }

    public void init() {
        passwordManager = PasswordManager.get();
    }

    @Override
    public String getSecurityQuestion() {
        return passwordManager.getSecurityQuestion();
    }

    @Override
    public boolean isSecurityAnswerRight(String input) {
        return input.equals(passwordManager.getSecurityAnswer());
    }

    /**
     * The number pad sends text like "[1, 2, 3, 4]", the pattern view its code; either is the
     * stored password when right.
     */
    @Override
    public boolean isInputRight(String input) {
        return input.equals(passwordManager.getPassword());
    }
}
