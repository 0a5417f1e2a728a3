package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/**
 * The host's sink for the channel's init, login, logout and exit results, handed in at csdkInit.
 */
public interface CallBackAll {
    void authSuccess();

    void loginSuccess(CsdkLoginBean loginBean);

    void loginCancel();

    void logoutSuccess();

    void exit();
}
