/*
 * Drives the register dialog that opens from the login dialog's register link, along two paths:
 * the plain form with the account name it fills in, and the phone-and-SMS form. Each path fills
 * the fields, ticks the agreement box and confirms. It then waits for the game list to get its
 * first entry and checks that the entry reports success with the new account name. The tests also
 * cover an empty topic font colour, which must still let the dialog open. They check the SMS code
 * button too, which keeps its label when the server refuses a phone and counts down once a code is
 * sent.
 */
package com.norlatro.layout.dialog.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norlatro.layout.helper.UserHelper;

import org.junit.Test;

public class RegisterTest extends AccountTestBase {

    /**
     * Runs the base-class setup helpers before login so that the login dialog is the one that
     * appears, then taps its register link; every test starts from the register dialog this
     * returns.
     */
    private RegisterDialog openRegister() {
        guideAccepted();
        noAgreementUpdates();
        login();
        click(awaitShown(LoginDialog.class), "mixsdk_login_tv_register");
        return awaitShown(RegisterDialog.class);
    }

    @Test
    public void registerWithTheOfferedNameLogsIn() {
        RegisterDialog dialog = openRegister();
        String name = text(dialog, "mixsdk_register_nomal_et_account");
        // The dialog fills in a name of three letters and six digits, such as abc123456; if the
        // match fails, the assertion message is the name itself.
        assertTrue(name, name.matches("[A-Za-z]{3}\\d{6}"));
        type(dialog, "mixsdk_register_nomal_et_passwd", "abc123");
        this.<CheckBox>view(dialog, "mixsdk_register_nomal_cbx_agreement").setChecked(true);
        click(dialog, "mixsdk_register_nomal_tv_confirm");

        // Registration and login finish asynchronously, so the test polls until the game list
        // holds an entry before reading it.
        await(() -> !game.isEmpty());
        assertEquals("[success " + name + "]", game.toString());
        // The store must now hold an account under the offered name, with the password typed
        // above.
        assertEquals("abc123", store.accounts.get(name).password);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aTopicColorWithoutAFontColorStillOpens() {
        // Blanks the font colour before the dialog is built; the agreement text must still take
        // the parsed topic colour rather than fail on the empty value.
        UserHelper.getServerTimeInfo().setTopic_font_color("");
        RegisterDialog dialog = openRegister();
        assertEquals(Color.parseColor(UserHelper.getServerTimeInfo().getTopic_color()),
                this.<TextView>view(dialog, "mixsdk_register_nomal_tv_agreement").getCurrentTextColor());
    }

    @Test
    public void registerWithPhoneAndSmsCodeRunsTheCountdownAndLogsIn() {
        RegisterDialog normal = openRegister();
        throttle();
        click(normal, "mixsdk_register_nomal_tv_tel");
        TelRegisterDialog dialog = awaitShown(TelRegisterDialog.class);
        // The button's starting label, kept so the test can check that a refused request leaves it
        // unchanged.
        String getCode = text(dialog, "mixsdk_register_tel_tv_get_code");

        // A phone that already has an account: the server refuses and the countdown stops.
        type(dialog, "mixsdk_register_tel_et_account", "13800000000");
        click(dialog, "mixsdk_register_tel_tv_get_code");
        await(() -> "phone already registered".equals(toast()));
        // The server refused this phone, so no countdown runs and the label equals the saved one.
        assertEquals(getCode, text(dialog, "mixsdk_register_tel_tv_get_code"));

        type(dialog, "mixsdk_register_tel_et_account", "13900000001");
        click(dialog, "mixsdk_register_tel_tv_get_code");
        // A code recorded in the store for this phone shows that the request succeeded and the
        // countdown has begun.
        await(() -> store.lastCode("13900000001") != null);
        wait(5);
        // After wait(5) the label must read 55s, and the button must stay disabled while it
        // counts.
        assertEquals("55s", text(dialog, "mixsdk_register_tel_tv_get_code"));
        assertFalse(view(dialog, "mixsdk_register_tel_tv_get_code").isEnabled());

        // Types the code the store last issued for this phone, so verification matches.
        type(dialog, "mixsdk_register_tel_et_code", store.lastCode("13900000001"));
        type(dialog, "mixsdk_register_tel_et_passwd", "abc123");
        this.<CheckBox>view(dialog, "mixsdk_register_tel_cbx_agreement").setChecked(true);
        click(dialog, "mixsdk_register_tel_tv_confirm");
        await(() -> !game.isEmpty());
        assertEquals("[success 13900000001]", game.toString());
    }
}
