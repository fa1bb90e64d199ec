/*
 * One-method listener for a privacy confirmation, taking no arguments.
 */
package com.dorrivan.integrate.privacy;

public interface PrivacyConfirmListener {

    void onConfirm();
}
