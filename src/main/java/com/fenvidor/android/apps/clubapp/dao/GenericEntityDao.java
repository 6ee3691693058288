package com.fenvidor.android.apps.clubapp.dao;

import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.util.List;
import java.util.Map;

/**
 * Offline source of a request's data. With nothing stored it hides the progress dialog and shows
 * the check-internet alert.
 */
public abstract class GenericEntityDao<T> {

    public void search(BaseCallBack<T> callBack, Map<String, String> params) {
        callBack.hideProgressDialog();
        callBack.showAlertBox();
    }

    public void findAll(BaseCallBack<List<T>> callBack) {
        callBack.hideProgressDialog();
        callBack.showAlertBox();
    }
}
