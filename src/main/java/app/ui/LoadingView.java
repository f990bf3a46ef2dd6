/*
 * Base for screens that show a loading dialog: the dialog comes from UiHelper on the first
 * showLoading and is reused afterwards, show and hide do nothing when already in that state, and
 * subclasses must implement onLoadingShow and onLoadingHide.
 */
package app.ui;

import android.app.Activity;
import android.app.Dialog;

import app.common.UiHelper;

public abstract class LoadingView
{
    public Activity activity;

    private Dialog mDialog;

    public LoadingView(Activity activity)
    {
        this.activity = activity;
    }

    public abstract void onLoadingShow();

    public abstract void onLoadingHide();

    public void showLoading()
    {
        if (mDialog == null)
        {
            mDialog = UiHelper.showLoadingDialog(activity);
        }

        if (!mDialog.isShowing())
        {
            mDialog.show();
        }
    }

    public void hideLoading()
    {
        if (mDialog != null && mDialog.isShowing())
        {
            mDialog.dismiss();
        }
    }
}
