/*
 * Base for the SDK's presenter-backed dialogs. The constructor configures a borderless,
 * full-screen window, inflates the subclass layout, creates and attaches the presenter, then lets
 * the subclass bind its views. Subclasses supply the layout, the presenter and initView, and may
 * override the window size hooks. Resource ids are resolved by name through MResource against the
 * hosting activity.
 */
package com.selvidor.androidsdk.hcsdk.android.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.selvidor.androidsdk.hcsdk.android.presenter.BasePresenter;
import com.selvidor.androidsdk.hcsdk.util.MResource;

@SuppressLint("ResourceType")
public abstract class BaseDialog<V, T extends BasePresenter<V>> extends Dialog {
    /**
     * Activity hosting the dialog, also used for resource lookups
     */
    protected Activity mContext;
    /**
     * Created by createPresenter during construction. It may be null, in which case no view is
     * attached.
     */
    public T mPresenter;

    public BaseDialog(Activity context) {
        this(context, MResource.getStyleId(context, "selvidor_dialog_style"));
    }

    public BaseDialog(Activity context, int theme) {
        super(context, theme);
        this.mContext = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back presses and outside touches do not close these dialogs, so subclasses must dismiss
        // them from their own controls.
        setCancelable(false);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = getWindowLayoutParamsWidth();
        attributes.height = getWindowLayoutParamsHeight();
        if (getWindowGravity() != Gravity.NO_GRAVITY) {
            attributes.gravity = getWindowGravity();
        }
        getWindow().setAttributes(attributes);
        // getLayout, createPresenter and initView run inside this super constructor, before the
        // subclass's own field initializers. A subclass field given an initializer is assigned
        // after initView and would overwrite anything initView stored in it.
        View inflate = View.inflate(context, getLayout(), null);
        mPresenter = createPresenter();
        if (mPresenter != null)
            mPresenter.attachView((V) this);
        setContentView(inflate);
        initView(inflate);
    }

    protected int getId(String id) {
        return MResource.getId(mContext, id);
    }

    public int getLayoutId(String id) {
        return MResource.getLayoutId(mContext, id);
    }

    public int getDrawableId(String id) {
        return MResource.getDrawableId(mContext, id);
    }

    protected abstract T createPresenter();

    public abstract int getLayout();

    public abstract void initView(View view);

    public int getWindowGravity() {
        return Gravity.NO_GRAVITY;
    }

    public int getWindowLayoutParamsWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    public int getWindowLayoutParamsHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        super.setOnDismissListener(listener);
        if (mPresenter != null) {
            mPresenter.detachView();
        }
    }

}
