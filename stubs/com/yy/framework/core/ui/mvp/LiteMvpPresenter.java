// Stand-in for the host app's page presenter base com.yy.framework.core.ui.mvp.LiteMvpPresenter.
package com.yy.framework.core.ui.mvp;

import android.os.Bundle;

import com.yy.framework.core.BaseEnv;

/** The presenter of a page fragment: the page attaches itself, then drives onCreate/onDestroy. */
public abstract class LiteMvpPresenter<V> {
    protected V mView;

    public LiteMvpPresenter(BaseEnv env) {
    }

    public void attachView(V view) {
        mView = view;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onDestroy() {
        mView = null;
    }
}
