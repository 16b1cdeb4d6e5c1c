// Stands in for Play services' GoogleSignInOptions. r = DEFAULT_SIGN_IN; Builder.b() = requestEmail,
// Builder.a() = build (obfuscated names).
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions r = new GoogleSignInOptions();

    public static class Builder {
        public Builder(GoogleSignInOptions options) {
        }

        public Builder b() {
            return this;
        }

        public GoogleSignInOptions a() {
            return new GoogleSignInOptions();
        }
    }
}
