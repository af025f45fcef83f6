/*
 * Holds a RegisterView and the context taken from it at construction, plus hasLoaded and isBusy
 * flags that start false.
 */
package info.quatavel.edw.ui.register.presenter;

import android.content.Context;

import info.quatavel.edw.ui.register.contract.BaseContract;

public class RegisterPresenter {
    private BaseContract.RegisterView view;
    private Context context;
    private boolean hasLoaded = false;
    private boolean isBusy = false;

    public RegisterPresenter(BaseContract.RegisterView view) {
        this.view = view;
        this.context = view.getContext();
    }
}
