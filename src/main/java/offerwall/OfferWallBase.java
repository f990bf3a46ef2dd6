/*
 * Base for offer-wall integrations: subclasses supply initialize and launch, while shared code
 * shows and hides one loading dialog on the activity from AppGlobals, kept in a field so
 * hideLoading dismisses it.
 */
package offerwall;

import android.app.Dialog;

import app.util.XorCodec;

import app.util2.AppGlobals;

import app.common.UiHelper;

public abstract class OfferWallBase {

    public static final String TAG = XorCodec.xorToString(new byte[]{}, "");

    private Dialog loadingDialog;

    public abstract void initialize();

    public abstract void launch();

    public void showLoading() {

        try {

            // Without a current activity there is nothing to attach the dialog to.
            if (AppGlobals.getActivity() == null)
                return;

            if (!AppGlobals.getActivity().isFinishing() && !AppGlobals.getActivity().isDestroyed()) {

                // A visible dialog is reused, so repeated calls don't stack dialogs.
                if (loadingDialog == null || loadingDialog.isShowing() == false)
                    loadingDialog = UiHelper.showLoadingDialog(AppGlobals.getActivity());

                if (loadingDialog.isShowing() == false)
                    loadingDialog.show();

            }

        } catch (Exception e) {
            // A failure while showing is only logged.
            e.printStackTrace();
        }

    }

    /**
     * Does nothing if no dialog exists or it is already closed.
     */
    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

}
