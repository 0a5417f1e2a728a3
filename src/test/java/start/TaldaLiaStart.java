/*
 * Plays the TaldaLia plug-in as a game would, all from one test. The steps are login, a role
 * event, a pay order, an age query, an extended call, an account switch and an exit. The run
 * prints the channel, the pay parameters that reached OUniApi and each event the game received.
 */
package start;

import static org.junit.Assert.assertEquals;

import com.oding.gamesdk.api.OUniApi;
import com.oding.gamesdk.model.params.OUniPayParams;
import com.taldalia.sdk.IUser;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.TestGame;
import com.taldalia.sdk.YaoLingSDK;
import com.taldalia.sdk.verify.UToken;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Start of the TaldaLia channel plug-in: plays the game and prints what reaches it. */
@RunWith(RobolectricTestRunner.class)
public class TaldaLiaStart {
    @Test
    public void start() throws Exception {
        TestGame.freshProcess();
        TestGame game = new TestGame();
        TestGame.GameActivity.game = game;
        // the game's Activity: TaldaLiaSDK.init(this, listener), new YaoLingUser(this), lifecycle forwarded
        TestGame.GameActivity activity = Robolectric.buildActivity(TestGame.GameActivity.class).setup().get();
        // The IUser the activity created during setup; all later user calls go through it.
        IUser user = activity.user;
        user.login();
        user.extEventFunc("{\"eventType\":\"roleLogin\",\"serverID\":\"s1\",\"roleID\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"3\"}");
        PayParams order = new PayParams();
        order.setPrice(600);
        order.setOrderID("order-1");
        order.setExtension("{\"cpSign\":\"sign-1\"}");
        YaoLingSDK.getInstance().pay(order);
        // Takes the last parameters OUniApi recorded, which the pay call just before is expected
        // to have added; the cast throws if something else was recorded last.
        OUniPayParams sent = (OUniPayParams) OUniApi.received.get(OUniApi.received.size() - 1);
        // The token and its extension JSON are set before queryAge and the calls after it.
        TaldaLiaSDK.getInstance().setUToken(new UToken("u1", "t1", "{\"adult\":406}"));
        user.queryAge(0);
        user.extendedFunctionInterface(activity, 1141022, "");
        user.switchLogin();
        user.exit(); // the player does not confirm: the game goes on
        System.out.println("channel " + user.getCurrChannel(activity) + "/" + user.getSubChannel(activity)
                + ", pay sent: " + sent.getAmount() + " " + sent.getCurrency() + " " + sent.getExtra() + " (unpaid)");
        for (String s : game.seen) System.out.println("game got: " + s);
        // The checks pass only if the run produced five events and the last one came from
        // switchLogin, so the unconfirmed exit must add no event.
        assertEquals(5, game.seen.size());
        assertEquals("onSwitchAccount", game.seen.get(4));
    }
}
