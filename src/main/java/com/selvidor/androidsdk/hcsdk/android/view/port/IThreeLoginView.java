/*
 * View of the third-party login screen: shows the login options.
 */
package com.selvidor.androidsdk.hcsdk.android.view.port;

import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;

import java.util.List;

public interface IThreeLoginView extends IBaseView {
    void loadLoginType(List<TherrLoginTypeInfo> therrLoginTypes);
}
