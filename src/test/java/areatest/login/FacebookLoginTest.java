/*
 * Tests FacebookLoginManager under Robolectric. Each test first clears the current Facebook token
 * and makes a plain activity the one AppGlobals holds. It then starts a login, takes the login
 * screen the manager started for a result, and hands that screen's result code back by hand.
 * Finally it drains the main looper so posted callbacks run before the Recorder is checked. The
 * last test instead gives GraphReader the callbacks of the profile and item-list parsers, and
 * checks that both listeners still fire on an answer with no body.
 */
package areatest.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import app.graphapi.GraphReader;
import app.login.FacebookLoginManager;
import app.login.LoginCallback;
import app.response.ItemListParser;
import app.response.ProfileParser;
import app.state.AppGlobals;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FacebookLoginTest {
    /**
     * Keeps only the toast text of each id and error callback and drops the userID argument, so
     * the userIds list holds message texts; the first test expects that text to be the signed-in
     * id.
     */
    private static class Recorder implements LoginCallback {
        final List<String> userIds = new ArrayList<>();
        final List<JSONObject> userInfos = new ArrayList<>();
        final List<String> errors = new ArrayList<>();

        @Override
        public void onUserIdReceived(String userID, String toastMsg) {
            userIds.add(toastMsg);
        }

        @Override
        public void onUserInfoReceived(JSONObject userJson) {
            userInfos.add(userJson);
        }

        @Override
        public void onError(String userID, String toastMsg) {
            errors.add(toastMsg);
        }
    }

    private final Recorder listener = new Recorder();
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume. The login screen is later
        // read from this activity's shadow, so the manager has to reach it through AppGlobals.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AppGlobals.setActivity(activity);
        // The first test shows that a current token makes login skip the screen, so a token left
        // by an earlier test would leave nothing to catch in loginEndingWith.
        AccessToken.setCurrentAccessToken(null);
    }

    // Starts a login and hands the login screen's result back as the activity's onActivityResult does.
    private void loginEndingWith(int resultCode) {
        FacebookLoginManager.getInstance().login(listener);
        // If login started nothing, this is null and the next line throws NullPointerException
        // rather than failing an assertion.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // Passes back the request code the manager used, so the result is matched to its request;
        // the data intent is null in every test.
        FacebookLoginManager.getInstance().onActivityResult(started.requestCode, resultCode, null);
        // Runs whatever the result handling posted to the main looper before the Recorder is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void allowedLoginReportsTheUserIdAndStaysLoggedIn() throws Exception {
        // Sets up the login manager to sign in user 10001, so an OK result from the login screen
        // yields that id.
        LoginManager.getInstance().signIn("10001", new JSONObject().put("id", "10001").put("name", "Ann"));

        loginEndingWith(Activity.RESULT_OK);

        assertEquals(List.of("10001"), listener.userIds);
        assertTrue(FacebookLoginManager.getInstance().isLoggedIn());
        assertTrue(listener.errors.isEmpty());

        // With a valid token a second login skips the login screen.
        FacebookLoginManager.getInstance().login(listener);
        // No second screen is started, and the id is reported again with no looper idle in
        // between, so this second report comes back during login() itself.
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
        assertEquals(List.of("10001", "10001"), listener.userIds);
    }

    @Test
    public void cancelledLoginReportsAnError() {
        // A cancelled result gives exactly one error, no id and no login.
        loginEndingWith(Activity.RESULT_CANCELED);

        assertEquals(1, listener.errors.size());
        assertTrue(listener.userIds.isEmpty());
        assertFalse(FacebookLoginManager.getInstance().isLoggedIn());
    }

    @Test
    public void graphAnswerWithoutBodyStillReachesTheParsersListeners() {
        final List<String> heard = new ArrayList<>();
        // With no body, the profile parser hands its listener null and the item-list parser an
        // empty list, heard as "profile null" and "items 0".
        GraphReader.fetchDetails(new ProfileParser(profile -> heard.add("profile " + profile)).getGraphCallback());
        GraphReader.fetchDetails(new ItemListParser(items -> heard.add("items " + items.size())).getGraphCallback());
        // Both listeners are heard only after the main looper runs, in the order the fetches were
        // made.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(List.of("profile null", "items 0"), heard);
    }
}
