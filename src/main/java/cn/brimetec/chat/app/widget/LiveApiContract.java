/*
 * Callbacks reporting whether checking or setting a youth password succeeded.
 */
package cn.brimetec.chat.app.widget;

public interface LiveApiContract {
    interface YouthPasswordView {
        void onCheckPasswordSuccess();

        void onCheckPasswordFailed();

        void onSetPasswordSuccess();

        void onSetPasswordFailed();
    }
}
