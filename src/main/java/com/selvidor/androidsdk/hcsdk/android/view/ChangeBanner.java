/*
 * The announcement carousel: the youth banner (a looping ViewPager2 with an indicator), under
 * the name the announcement layout and dialog use.
 */
package com.selvidor.androidsdk.hcsdk.android.view;

import android.content.Context;
import android.util.AttributeSet;

import com.youth.banner.Banner;

public class ChangeBanner extends Banner {

    public ChangeBanner(Context context) {
        super(context);
    }

    public ChangeBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChangeBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
