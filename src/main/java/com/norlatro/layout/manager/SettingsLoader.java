/*
 * Keeps one shared round of three settings requests and stores each result only when its code is
 * 1. Any other code leaves the earlier stored value in place. load cancels the previous round
 * before it starts a new one, so only one set of loaders is held at a time. init starts a round
 * only when the stored time info has no nowTime1 value, and it does not check the other two
 * settings. cancelAll cancels every loader and clears the array.
 */
package com.norlatro.layout.manager;

import android.content.Context;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.api.RequestApi;
import com.norlatro.layout.base.BaseModel;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.helper.UserHelper;

/**
 * Fetches the server's settings: the base settings (NowTimeInfo) and the float settings into
 * UserHelper, and the customer-service settings into ServiceCenterManager.
 */
public class SettingsLoader {
    /**
     * Created eagerly when the class loads, so every caller shares the same loader array.
     */
    private static final SettingsLoader INSTANCE = new SettingsLoader();
    /**
     * The loaders of the latest round; null before the first load and after cancelAll.
     */
    private Loader[] loaders;

    public static SettingsLoader getInstance() {
        return INSTANCE;
    }

    /** Loads the settings unless they are already there. */
    public void init(Context context) {
        // The result of getServerTimeInfo is dereferenced here, so it must not be null.
        if (UserHelper.getServerTimeInfo().getNowTime1() == null) {
            load(context);
        }
    }

    /** Fetches all settings again. */
    public void load(Context context) {
        cancelAll();
        // Each request gets its own BaseModel so it can be cancelled on its own; index 0 is float,
        // 1 is service center and 2 is time info.
        loaders = new Loader[]{new Loader(context), new Loader(context), new Loader(context)};
        loaders[0].loadFloatInfo();
        loaders[1].loadServiceCenter();
        loaders[2].loadServerTimeInfo();
    }

    public void cancelAll() {
        if (loaders != null) {
            for (Loader loader : loaders) {
                loader.cancel();
            }
            // Setting the array to null makes a repeated cancelAll a no-op.
            loaders = null;
        }
    }

    /** One settings request. */
    private static class Loader extends BaseModel {
        Loader(Context context) {
            super(context);
        }

        void loadFloatInfo() {
            request((code, data) -> {
                // The anonymous TypeToken keeps the generic ResultWrapper type, which lets data be
                // cast straight to the bean.
                if (code == 1) {
                    UserHelper.setFloatInfo((FloatInfoResponse) data);
                }
            }, () -> RequestApi.getFloatInfo(new TypeToken<ResultWrapper<FloatInfoResponse>>() {
            }.getType()));
        }

        void loadServiceCenter() {
            request((code, data) -> {
                if (code == 1) {
                    ServiceCenterManager.getInstance().saveServiceCenterBean((ServiceCenterBean) data);
                }
            }, () -> RequestApi.getServiceCenter(new TypeToken<ResultWrapper<ServiceCenterBean>>() {
            }.getType()));
        }

        void loadServerTimeInfo() {
            request((code, data) -> {
                if (code == 1) {
                    UserHelper.setServerTimeInfo((NowTimeInfo) data);
                }
            }, () -> RequestApi.getServerTimeInfo(new TypeToken<ResultWrapper<NowTimeInfo>>() {
            }.getType()));
        }
    }
}
