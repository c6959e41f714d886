/*
 * An EditText that hides the soft keyboard when Back reaches it before the IME, using the Context
 * given to its inflation constructor. onKeyPreIme returns false, so the Back event still goes on
 * to the IME and the window as usual.
 */
package com.solrizo.solrizo.activity.user;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomEditText extends EditText {

    private Context context;

    public CustomEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getWindowToken(), 0);
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }
}
