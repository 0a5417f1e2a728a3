/*
 * Tests the real-name page from account settings in three states, taken from the server account.
 * Not verified, it shows 认证; verified, it shows 重新认证 with the stored values masked; pending, it
 * shows 认证中 and the form is locked. Submitting a name and an adult ID number verifies the account.
 * The page refuses masked, empty and non-adult input before any request.
 */
package com.norlatro.layout.fragment.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.receiver.SystemTimerReceiver;

import org.junit.Test;

public class CertificationFragmentTest extends SettingTestBase {

    private static final String ADULT_ID = "110105199003071239";
    private static final String MINOR_ID = "110105201503071235";

    private AccountSettingFragment settings;

    private CertificationFragment openCertification() {
        settings = openAccountSettings();
        click(settings, "mixsdk_certification");
        return (CertificationFragment) top();
    }

    @Test
    public void submitNameAndIdNumberVerifiesTheAccount() {
        CertificationFragment page = openCertification();
        assertEquals("实名认证", text(page, "mixsdk_tv_title"));
        // Waits for the progress dialog to close, so the page's state has arrived before the
        // fields are read.
        await(() -> !loadingShown());
        assertEquals("认证", text(page, "mixsdk_confirm"));
        assertEquals("", text(page, "mixsdk_user_name"));
        type(page, "mixsdk_user_name", "张三");
        type(page, "mixsdk_id_number", ADULT_ID);
        click(page, "mixsdk_confirm");
        await(() -> top() == settings);
        assertEquals("1", account().isIdVerified);
        assertEquals("张三", account().realName);
        // real-name checks are on (certificationsStatus "1"): the minute tick is watched
        assertTrue(SystemTimerReceiver.hasRegisterReceiver());
        SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
    }

    @Test
    public void showsTheStoredStateMaskedAndRefusesBadInput() {
        account().isIdVerified = "1";
        account().realName = "李四";
        account().idCard = ADULT_ID;
        CertificationFragment page = openCertification();
        await(() -> "重新认证".equals(text(page, "mixsdk_confirm")));
        // The name keeps its first character, and the ID number keeps its first three and last
        // three.
        assertEquals("李*", text(page, "mixsdk_user_name"));
        assertEquals("110************239", text(page, "mixsdk_id_number"));
        click(page, "mixsdk_confirm");
        // Submitting the masked values unchanged is refused.
        assertEquals("(MixSDK)请重新输入要提交认证的实名信息", toast());
        type(page, "mixsdk_id_number", "11010519900307123X");
        type(page, "mixsdk_user_name", "");
        // The ID number is new but the name is empty: the name check comes first.
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入真实姓名", toast());
        type(page, "mixsdk_user_name", "张三");
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入成人身份证号", toast());
        type(page, "mixsdk_id_number", MINOR_ID);
        click(page, "mixsdk_confirm");
        assertEquals("(MixSDK)请输入成人身份证号", toast());
        // None of the refused submissions reached the server, so the stored name is still 李四.
        assertEquals("李四", account().realName);
        SystemTimerReceiver.unregisterReceiver(MixSDK.getContext());
    }

    @Test
    public void aPendingCheckLocksTheForm() {
        account().isIdVerified = "2";
        CertificationFragment page = openCertification();
        await(() -> "认证中".equals(text(page, "mixsdk_confirm")));
        // While the check is pending, both the button and the name field are disabled.
        assertTrue(!view(page, "mixsdk_confirm").isEnabled() && !view(page, "mixsdk_user_name").isEnabled());
    }

    private static boolean loadingShown() {
        return latestDialog() instanceof android.app.ProgressDialog && latestDialog().isShowing();
    }
}
