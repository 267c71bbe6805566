/* Stand-in for Firebase Authentication (see PhoneAuthProvider.java): a phone credential. */
package com.google.firebase.auth;

public class PhoneAuthCredential {
    private final String smsCode;

    PhoneAuthCredential(String smsCode) {
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
