/*
 * Stand-in for the maker's view library (no registry serves it): the text input of the app's
 * forms, here a plain EditText.
 */
package com.youyi.yyviewsdklibrary.View;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class MyEditView extends EditText {

    public MyEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
