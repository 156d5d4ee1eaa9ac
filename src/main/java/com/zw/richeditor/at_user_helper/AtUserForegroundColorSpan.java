/*
 * Foreground color span that also carries four public string fields: a user name, a user id, a
 * prefix text and a suffix text.
 */
package com.zw.richeditor.at_user_helper;

import android.text.style.ForegroundColorSpan;

public class AtUserForegroundColorSpan extends ForegroundColorSpan {

    public String userName;
    public String userId;
    public String prefixText;
    public String suffixText;


    public AtUserForegroundColorSpan(int color) {
        super(color);
    }
}
