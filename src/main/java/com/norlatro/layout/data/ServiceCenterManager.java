/*
 * Process-wide holder for the customer-service configuration. One shared instance stores the bean
 * and forwards popup requests to SdkController.
 */
package com.norlatro.layout.data;

import android.app.Activity;

import com.norlatro.layout.bean.servicecenter.ServiceCenterBean;
import com.norlatro.layout.manager.SdkController;

/**
 * Holds the customer-service configuration and opens the contact popup from it.
 */
public class ServiceCenterManager {
    private static final ServiceCenterManager INSTANCE = new ServiceCenterManager();
    /**
     * Null until saveServiceCenterBean is called; each save replaces the previous bean.
     */
    private ServiceCenterBean serviceCenterBean;

    public static ServiceCenterManager getInstance() {
        return INSTANCE;
    }

    public ServiceCenterBean getServiceCenterBean() {
        return serviceCenterBean;
    }

    public void saveServiceCenterBean(ServiceCenterBean serviceCenterBean) {
        this.serviceCenterBean = serviceCenterBean;
    }

    /**
     * Reads nothing from the stored bean itself; SdkController.showConnectServiceDialog opens the
     * popup for the given activity.
     */
    public void openCustomerService(Activity activity) {
        SdkController.getInstance().showConnectServiceDialog(activity);
    }
}
