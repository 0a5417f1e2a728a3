/*
 * Checks the customer-service popup that ServiceCenterManager opens once its service-centre data
 * has loaded. Before the SDK starts, seed adds a link and a title to the server's data and clears
 * the saved bean. open then waits for a fresh bean, sets a role and shows the popup. With the
 * default config, the button reports the contact, starts a browser intent for the link, closes the
 * popup and sets a per-account flag. With corpId and APP_ID set, the contact is still reported,
 * but no activity starts and the popup stays open.
 */
package com.norlatro.layout.dialog.afterlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.constant.AppConfig;
import com.norlatro.layout.data.ServiceCenterManager;
import com.norlatro.layout.helper.UserHelper;

import org.junit.Test;

import java.util.Collections;

/** The customer-service popup as ServiceCenterManager opens it, with the server's market link. */
public class ConnectServiceDialogTest extends AfterLoginTestBase {
    /**
     * The exact link the browser intent must carry after the button is tapped.
     */
    private static final String LINK = "http://kefu.invalid/chat";

    @Override
    protected void seed() {
        // seed runs before the SDK loads its settings, so these properties are part of the first
        // service-centre fetch.
        store.serviceCenter.addProperty("kefuMarketLink", LINK);
        store.serviceCenter.addProperty("kefuMarketTitle", "联系客服");
        // Clearing the saved bean makes open wait for the fetch that carries the seeded link and
        // title.
        ServiceCenterManager.getInstance().saveServiceCenterBean(null);
    }

    /**
     * Sets a role whose server id, role id and name later show up in the recorded contact, then
     * opens the popup and returns the dialog now on screen.
     */
    private Dialog open() {
        await(() -> ServiceCenterManager.getInstance().getServiceCenterBean() != null);
        RoleInfo role = new RoleInfo();
        role.setServerId("s1");
        role.setRoleId("r1");
        role.setRoleName("Hero");
        UserHelper.setRoleInfo(role);
        ServiceCenterManager.getInstance().openCustomerService(activity);
        return shown();
    }

    @Test
    public void contactSendsRequestSetsUserFlagAndOpensLink() {
        Dialog dialog = open();
        assertEquals("联系客服", text(dialog, "mixsdk_connect_service_detail_title_tv"));
        // With this data the custom section is GONE.
        assertEquals(View.GONE, view(dialog, "mixsdk_connect_service_custom_rl").getVisibility());

        click(dialog, "mixsdk_connect_service_btn");
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(LINK, browser.getDataString());
        assertFalse(dialog.isShowing());
        // The flag is a boolean under the account name in the mixsdk_flags preferences; it is
        // written asynchronously, so the test polls for it.
        await(() -> activity.getSharedPreferences("mixsdk_flags", 0).getBoolean("test001", false));
        // The recorded contact joins server id, account, role id and role name with slashes.
        assertEquals(Collections.singletonList("s1/test001/r1/Hero"), store.serviceContacts);
        // After the contact is reported, the bean's recharge-show value reads 2.
        assertEquals(2, ServiceCenterManager.getInstance().getServiceCenterBean().getKefuMarketRechargeShow());
    }

    @Test
    public void weChatRouteWithoutWeChatLeavesDialogOpen() {
        // Setting both static fields sends the button down the other route; the test expects that
        // no activity starts and the popup stays open.
        AppConfig.corpId = "corp";
        AppConfig.APP_ID = "wx-app";
        try {
            Dialog dialog = open();
            click(dialog, "mixsdk_connect_service_btn");
            await(() -> !store.serviceContacts.isEmpty());
            assertTrue(dialog.isShowing());
            assertNull(shadowOf(activity).getNextStartedActivity());
        } finally {
            AppConfig.corpId = "";
            AppConfig.APP_ID = "";
        }
    }
}
