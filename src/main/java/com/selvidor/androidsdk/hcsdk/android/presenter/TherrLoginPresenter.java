/*
 * Loads the available login ways and runs Facebook and visitor logins through the login model,
 * reporting each outcome to the attached view. The list request is sent only while the view
 * reference holds a view. A successful Facebook login stores the returned token before the view is
 * dismissed.
 */
package com.selvidor.androidsdk.hcsdk.android.presenter;

import com.selvidor.androidsdk.hcsdk.android.model.ITherrLoinModel;
import com.selvidor.androidsdk.hcsdk.android.model.IUserLoginModel;
import com.selvidor.androidsdk.hcsdk.android.model.imp.TherrloginModelImpl;
import com.selvidor.androidsdk.hcsdk.android.view.port.IThreeLoginView;
import com.selvidor.androidsdk.hcsdk.bean.TherrLoginTypeInfo;
import com.selvidor.androidsdk.hcsdk.bean.UserInfo;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.List;

public class TherrLoginPresenter<T extends IThreeLoginView> extends BasePresenter<T>{

    private ITherrLoinModel iTherrLoinModel = new TherrloginModelImpl();


	/**
     * 渠道回显
     */
    public void getTherrLoginList(){

    		// The view reference and the model are both checked before the request is sent, so
    		// nothing is requested when the view is gone.
    		if(mViewRef.get()!=null){
    			if(iTherrLoinModel !=null){
        			iTherrLoinModel.getLoginWayList(new ITherrLoinModel.ITherrLoinListenter() {
						@Override
						public void onComlete(List<TherrLoginTypeInfo> therrLoginTypes) {
							mViewRef.get().loadLoginType(therrLoginTypes);
						}

						@Override
						public void onError(String errorMsg) {
							mViewRef.get().onError(errorMsg);
						}
					});
    			}

    		}

    }

    /**
     * 谷歌登录
     */
    public void gooleLogin(){

    }

    /**
     * jodo登录
     */
    public void jodoLogin(){


    }

    /**
     * facebook登录
     */
    public void facebookLogin(String userId,String token,String channel){
        // The user id, token and channel from the caller go to the model unchanged. On success the
        // token kept is the one in the returned UserInfo.
        iTherrLoinModel.facebookLogin(userId, token, channel, new IUserLoginModel.UserLoginListener() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                PreferenceUtil.getInstance().setFbToken(userInfo.getToken());
                if (null != getView()) {
                    getView().onDismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != getView()) {
                    getView().onError(errorMsg);
                }
            }
        });
    }

    /**
     * 游客登陆
     */
    public void touristLogin(){
       // A visitor login always sends the fixed type "visitor", and on success it only dismisses
       // the view without storing anything here.
       iTherrLoinModel.touristLogin("visitor",new IUserLoginModel.UserLoginListener() {

            @Override
            public void onSuccess(UserInfo userInfo) {
                if (null != getView()) {
                    getView().onDismiss();
                }
            }

            @Override
            public void onError(String errorMsg) {
                if (null != getView()) {
                    getView().onError(errorMsg);
                }
            }
        });

    }

}
