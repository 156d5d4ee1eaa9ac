package com.renvonex.middleware.js.x5;

/** The page's bridge as the web page's command handlers see it. */
public final class X5Bridge {
    private X5Bridge() {
    }

    /** Answers the page's command. */
    public interface WVJBResponseCallback {
        void callback(Object data);
    }
}
