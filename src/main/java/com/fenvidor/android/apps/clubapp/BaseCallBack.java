/*
 * Base class for DataCallback implementations that are tied to a screen. Each constructor stores
 * an Activity, a support Fragment or a framework DialogFragment, and getActivity resolves the
 * current host from that. The progress dialog and the alert boxes are built on that resolved
 * activity. onSuccess, onError and onException do nothing here; subclasses override them and
 * supply the remaining DataCallback methods.
 */
package com.fenvidor.android.apps.clubapp;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;

import cn.pedant.SweetAlert.SweetAlertDialog;

public abstract class BaseCallBack<T> implements DataCallback<T> {

    private ProgressDialog pDialog;
    private Activity activity;
    private Fragment fragment;
    private DialogFragment dialogFragment;

    public BaseCallBack(Activity activity) {
        this.activity = activity;
    }

    public BaseCallBack(Fragment f) {
        this.fragment = f;
    }

    public BaseCallBack(DialogFragment fragment) {
        this.dialogFragment = fragment;
    }
    
    public BaseCallBack() {
    }

    @Override
    public void onSuccess() {
    }

    @Override
    public void onError(String errorMessage) {
    }

    @Override
    public void onException(Throwable throwable) {
    }

    /**
     * Any exception while creating or showing the dialog is printed instead of thrown, so the
     * caller carries on even if no dialog appears.
     */
    public void startProgressDialog() {
        try {
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Loading...");
            pDialog.show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Setting pDialog to null after dismissing makes a second call do nothing.
     */
    public void hideProgressDialog() {
        try {
            if(pDialog != null) {
                pDialog.dismiss();
                pDialog = null;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * This is not wrapped in try, unlike the progress dialog, so getActivity must return a live
     * activity when it is called.
     */
    public void showAlertBox() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
        .setTitleText(getActivity().getString(R.string.oops))
        .setContentText(getActivity().getString(R.string.check_internet)).show();
    }

    public void showNetworkFailureAlertBox() {
        new SweetAlertDialog(getActivity(), SweetAlertDialog.ERROR_TYPE)
        .setTitleText(getActivity().getString(R.string.oops))
        .setContentText(getActivity().getString(R.string.network_failure)).show();
    }
    
    public Activity getActivity() {
        // Checks activity, then fragment, then dialogFragment. Each constructor sets at most one
        // of them; with the no-argument constructor this returns null.
        return activity != null ? activity : (fragment != null ? fragment.getActivity() : (dialogFragment != null ? dialogFragment.getActivity() : null));
    }
    
}
