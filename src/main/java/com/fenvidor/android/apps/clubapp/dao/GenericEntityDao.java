package com.fenvidor.android.apps.clubapp.dao;

import android.os.Handler;
import android.os.Looper;

import com.fenvidor.android.apps.clubapp.BaseCallBack;

import java.util.List;
import java.util.Map;

/**
 * Offline source of a request's data. It answers later on the main thread, as the network path
 * does: it hides the progress dialog, then hands over the stored data or, with nothing stored,
 * shows the check-internet alert.
 */
public abstract class GenericEntityDao<T> {

    private final Handler mainThread = new Handler(Looper.getMainLooper());

    public void search(BaseCallBack<T> callBack, Map<String, String> params) {
        answer(callBack, null);
    }

    public void findAll(BaseCallBack<List<T>> callBack) {
        answer(callBack, null);
    }

    /**
     * Posts the answer to the main thread; a null data means nothing is stored.
     */
    protected <D> void answer(final BaseCallBack<D> callBack, final D data) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                callBack.hideProgressDialog();
                if (data == null) {
                    callBack.showAlertBox();
                } else {
                    callBack.onDataReady(data);
                }
            }
        });
    }
}
