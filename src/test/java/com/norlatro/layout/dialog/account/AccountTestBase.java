package com.norlatro.layout.dialog.account;

import android.app.Activity;

import com.norlatro.layout.MixSdkTestBase;
import com.norlatro.layout.data.LocalDataCleaner;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Before;

/** Plays the game: an Activity with MixSDK.init and no user yet; the tests log in as the game calls it. */
public abstract class AccountTestBase extends MixSdkTestBase<Activity> {

    @Before
    public void setUpGame() {
        UserHelper.setUserInfo(null);
        activity = initSdk(null);
        await(() -> UserHelper.getServerTimeInfo().getNowTime1() != null);
    }

    /** Accounts saved on the device by earlier logins: account, password, … (the last is the latest). */
    void saveAccounts(String... accountsAndPasswords) {
        LocalDataCleaner saved = new LocalDataCleaner(activity);
        for (int i = 0; i < accountsAndPasswords.length; i += 2) {
            saved.saveAccount(accountsAndPasswords[i], accountsAndPasswords[i + 1]);
        }
        saved.cleanUp();
    }

    /** The server has no agreement versions, so a login asks for no consent. */
    void noAgreementUpdates() {
        store.agreements.clear();
    }

    /** The dialogs drop clicks within 1000 ms (wall clock) of the last one. */
    static void throttle() {
        try {
            Thread.sleep(1100);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }
}
