/*
 * Stand-in for the maker's view library (no registry serves it): the icon view of the
 * automation list, here a plain ImageView without rounded corners.
 */
package com.youyi.yyviewsdklibrary.View.roundedimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundedImageView extends ImageView {

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
