/*
 * Contract for checking typed input and security answers.
 */
package com.renrilin.applock.interfaces;

public interface IVerifier {
    String getSecurityQuestion();
    boolean isSecurityAnswerRight(String input);
    boolean isInputRight(String input);
}
