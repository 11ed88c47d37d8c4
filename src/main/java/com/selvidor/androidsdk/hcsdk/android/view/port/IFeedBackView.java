/*
 * View of the feedback dialog: the feedback text entered.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

public interface IFeedBackView extends IBaseView {
    String feedBackStr();
}
