// Stand-in for Google+ sign-in (not served by any registry here): only the two scopes the sign-in
// options ask for.
package com.google.android.gms.plus;

import com.google.android.gms.common.api.Scope;

public final class Plus {
    public static final Scope SCOPE_PLUS_LOGIN = new Scope("https://www.googleapis.com/auth/plus.login");
    public static final Scope SCOPE_PLUS_PROFILE = new Scope("https://www.googleapis.com/auth/plus.me");

    private Plus() {
    }
}
