/*
 * Logs a user in, in up to two steps. First comes a channel login through the subclass's
 * requestUserInfo. Then, when SdkConfig.useJuheLogin is set, an aggregate login runs through
 * RequestApi.deepLogin with the channel user's name and token. Each step runs as its own
 * background task, held in userTask and loginTask, and the second starts only from the first one's
 * success handler. The result is a HashMap keyed by CHANNEL_KEY, plus JUHE_KEY after the second
 * step, delivered as action 1; a failure in either step is passed on with that step's action and
 * payload.
 */
package com.norlatro.layout.phone;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.pudding.toast.ToastUtils;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.base.JuheRequestTask;
import com.norlatro.layout.base.JuheV1RequestTask;
import com.norlatro.layout.base.JuheV2RequestTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.RequestTask;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepLoginResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.SdkConfig;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.AppUtils;
import com.norlatro.layout.util.DeviceInfo;

import java.util.HashMap;

public abstract class LoginTask extends BaseModel {
    /**
     * Map key for the channel-side UserInfo in the login result.
     */
    public static final String CHANNEL_KEY = "KEY_CHANNEL";
    /**
     * Map key for the aggregate-login UserInfo; it is present only when the second step ran.
     */
    public static final String JUHE_KEY = "KEY_JUHE";

    private RequestTask userTask;
    private JuheRequestTask loginTask;

    public String loginAccount;
    public String loginPassword;

    UserInfo channelUserInfo;
    UserInfo juheUserInfo;

    /**
     * Implemented by subclasses to perform the channel login request. It runs inside
     * doInBackground, and any exception it throws becomes a RequestException with a fixed message.
     */
    public abstract ResultWrapper<UserInfo> requestUserInfo() throws Exception;

    public LoginTask(Context mContext) {
        super(mContext);
    }

    /**
     * Stores the credentials on public fields, then starts the channel step. The callback is
     * called once per attempt, either with action 1 and the map or with the failure from whichever
     * step failed.
     */
    public void login(final ActionCallBack callback, String account, String password) {
        this.loginAccount = account;
        this.loginPassword = password;

        // Built first but used only if the channel step succeeds and aggregate login is on. It
        // reads channelUserInfo from the outer instance, which is already set by then.
        ActionCallBack deepLoginCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object obj) {
                if (action == 1) {
                    DeepLoginResponse response = (DeepLoginResponse) obj;
                    //聚合用户
                    juheUserInfo = new UserInfo();
                    juheUserInfo.setToken(response.getToken());
                    juheUserInfo.setUserName(response.getUsername());

                    // A missing H5 speed config is not copied, so the new UserInfo keeps its
                    // default for that field.
                    if (response.getH5SpeedConfig() != null) {
                        juheUserInfo.setH5SpeedConfig(response.getH5SpeedConfig());
                    }
                    // With aggregate login the map holds two entries: CHANNEL_KEY maps to the
                    // channel user, and JUHE_KEY maps to the user built from the response token
                    // and name.
                    HashMap<String, UserInfo> datas = new HashMap<>();
                    datas.put(CHANNEL_KEY, channelUserInfo);
                    datas.put(JUHE_KEY, juheUserInfo);
                    callback.onActionResult(1, datas);
                } else {
                    callback.onActionResult(action, obj);
                }
            }
        };

        fetchChannelUser(new ActionCallBack() {
            @Override
            public void onActionResult(int action, Object obj) {
                if (action == 1) {
                    //渠道用户
                    channelUserInfo = (UserInfo) obj;

                    //是否使用聚合登陆
                    if (SdkConfig.useJuheLogin) {
                        //聚合登陆
                        deepLogin(channelUserInfo.getUserName(), channelUserInfo.getToken(), deepLoginCallback);
                    } else {
                        // Without aggregate login only CHANNEL_KEY is filled, so callers must not
                        // assume JUHE_KEY exists.
                        HashMap<String, UserInfo> datas = new HashMap<>();
                        datas.put(CHANNEL_KEY, channelUserInfo);
                        callback.onActionResult(1, datas);
                    }
                } else {
                    callback.onActionResult(action, obj);
                }
            }
        });
    }

    /**
     * 获取渠道用户
     */
    private void fetchChannelUser(final ActionCallBack callback) {
        // Cancels only the previous channel request; an aggregate request from an earlier login
        // keeps running.
        cancelUserTask();

        userTask = new RequestTask(mContext, new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<UserInfo> doInBackground() throws RequestException {
                try {
                    return requestUserInfo();
                } catch (Exception e) {
                    throw new RequestException("\u767b\u9646\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                }
            }

            @Override
            public void onSuccess(String show, Object obj) {
                UserInfo data = (UserInfo) obj;
                callback.onActionResult(1, data);
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                // 限制状态下不提示
                if (rw == null || TextUtils.isEmpty(rw.getInLimit()) || !"1".equals(rw.getInLimit())) {
                    if (TextUtils.isEmpty(show)) {
                        ToastUtils.show("(MixSDK)\u767b\u9646\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                    } else {
                        ToastUtils.show(show);
                    }
                }
                callback.onActionResult(2, rw);
            }
        }) ;
        if (DeviceInfo.isFeatureAvailable()) {
            userTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            userTask.execute();
        }
    }


    /**
     * 聚合登陆
     */
    private void deepLogin(final String username, final String token, final ActionCallBack callback) {
        // Cancels only the previous aggregate request before starting a new one.
        cancelLoginTask();
        RequestCallBack requestCallback = new RequestCallBack() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    String androidId = AppUtils.getAppInfo(mContext, mContext.getPackageName());
                    // Sends the IMEI from DeviceInfo and the value AppUtils.getAppInfo returns for
                    // this package, along with the channel name and token.
                    return (DeepLoginResponse) RequestApi.deepLogin(DeepLoginResponse.class, username, token, DeviceInfo.getIMEI(mContext), androidId);
                } catch (Exception e) {
                    Log.e("TAG", "err:" + e.getMessage());
                    throw new RequestException("\u767b\u9646\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                }
            }

            @Override
            public void onSuccess(String show, Object data) {
                DeepLoginResponse response = (DeepLoginResponse) data;
                callback.onActionResult(1, response);
            }

            @Override
            public void onError(String show, ResultWrapper rw) {
                if (TextUtils.isEmpty(show)) {
                    ToastUtils.show("(MixSDK)\u805a\u5408\u767b\u9646\u5f02\u5e38\uff0c\u8bf7\u68c0\u67e5\u7f51\u7edc\u662f\u5426\u6b63\u5e38\uff0c\u7a0d\u540e\u91cd\u8bd5\uff01");
                } else {
                    ToastUtils.show(show);
                }
                // The aggregate step reports failure with a null payload, so the caller cannot see
                // the wrapper from this step.
                callback.onActionResult(2, null);
            }

        };

        // MixSDK.isV2JHState() picks between JuheV2RequestTask and JuheV1RequestTask; both are
        // driven by the same request callback.
        if (MixSDK.isV2JHState()) {
            loginTask = new JuheV2RequestTask(mContext, requestCallback);
        } else {
            loginTask = new JuheV1RequestTask(mContext, requestCallback);
        }
        if (DeviceInfo.isFeatureAvailable()) {
            loginTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loginTask.execute();
        }
    }

    /**
     * Stops both steps; each one is cancelled only if it exists and has not FINISHED.
     */
    public void cancelTask() {
        cancelUserTask();
        cancelLoginTask();
    }

    private void cancelUserTask() {
        if (userTask != null && userTask.getStatus() != AsyncTask.Status.FINISHED) {
            userTask.onCancel();
        }
    }

    private void cancelLoginTask() {
        if (loginTask != null && loginTask.getStatus() != AsyncTask.Status.FINISHED) {
            loginTask.onCancel();
        }
    }
}
