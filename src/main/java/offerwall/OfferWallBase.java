package offerwall;

import android.app.Dialog;

import app.util.XorCodec;

import com.appsflyer.independent.c_2;

import dialogs.DialogFactory;

public abstract class OfferWallBase {

    public static final String TAG = XorCodec.xorToString(new byte[]{}, "");

    private Dialog loadingDialog;

    public abstract void initialize();

    public abstract void launch();

    public void showLoading() {

        try {

            if (c_2.di() == null)
                return;

            if (!c_2.di().isFinishing() && !c_2.di().isDestroyed()) {

                if (loadingDialog == null)
                    loadingDialog = DialogFactory.createLoadingDialog(c_2.di());

                if (loadingDialog.isShowing() == false)
                    loadingDialog.show();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
