/*
 * Sends agreement acceptances to the server. The three-argument reportAgreement takes the user
 * name and token from the current UserHelper user, or null for both when nobody is logged in. It
 * passes them to the five-argument form, which builds a new Sender for each report.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.helper.UserHelper;

/**
 * Tells the server that the user has read/accepted an agreement version ("4" privacy policy,
 * "5" user agreement), identified by its update time.
 */
public class AgreementReporter {
    private static final AgreementReporter INSTANCE = new AgreementReporter();

    public static AgreementReporter getInstance() {
        return INSTANCE;
    }

    /** For the logged-in user. */
    public void reportAgreement(Context context, String type, String updatedAt) {
        UserInfo user = UserHelper.getUserInfo();
        reportAgreement(context, type, updatedAt, user == null ? null : user.getUserName(), user == null ? null : user.getToken());
    }

    public void reportAgreement(Context context, final String type, final String updatedAt, final String userName, final String accessToken) {
        new Sender(context).send(type, updatedAt, userName, accessToken);
    }

    /** Other statistics go to ReportManager. */
    public void report(Context context, String type, String value) {
        // Only forwards to ReportManager, which makes the call on a pooled background thread and
        // logs a failure.
        ReportManager.getInstance().report(context, type, value);
    }

    private static class Sender extends BaseModel {
        Sender(Context context) {
            super(context);
        }

        void send(final String type, final String updatedAt, final String userName, final String accessToken) {
            // No callback is passed, so send gives its caller no result. The TypeToken fixes the
            // reply type as ResultWrapper<Object>.
            request(null, () -> RequestApi.reportAgreement(new TypeToken<ResultWrapper<Object>>() {
            }.getType(), type, updatedAt, userName, accessToken));
        }
    }
}
