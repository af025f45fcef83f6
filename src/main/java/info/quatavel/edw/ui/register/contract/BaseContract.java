/*
 * Groups the register view interface, which extends the shared BaseView.
 */
package info.quatavel.edw.ui.register.contract;

public interface BaseContract {
    interface RegisterView extends info.quatavel.edw.mvp.BaseView {
    }
}
