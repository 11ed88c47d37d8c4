/*
 * View of the generic alert dialog: its title and message views and its mode (0 logout, 1 exit,
 * 2 permission settings).
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import android.widget.TextView;

public interface IAlertView extends IBaseView {
    TextView getTitleView();

    TextView getContentView();

    int getType();
}
