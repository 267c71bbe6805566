/*
 * Robolectric test of the drawer's logout entry. Clicking the last drawer group must start
 * SignInActivity, remove auth_key from the shared preferences and make the stub server no longer
 * know the session key.
 */
package in.bribevex.spiralsdoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.ExpandableListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import in.bribevex.spiralsdoctor.activity.MainActivity;

import static org.robolectric.Shadows.shadowOf;

public class HomeDrawerTest extends TestSupport {

    @Test
    public void logoutFromTheDrawerEndsTheSessionAndReturnsToSignIn() {
        signedIn();
        // The key is captured before logout so the server's session lookup can be checked
        // afterwards.
        String key = prefs().getString("auth_key", "");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ExpandableListView drawer = main.findViewById(R.id.drawer_list);
        // Logout is the last group, so its index is the group count minus one, and that index
        // serves as the child view, position and id of the click.
        int logout = drawer.getExpandableListAdapter().getGroupCount() - 1;
        drawer.performItemClick(drawer.getChildAt(logout), logout, logout);

        // The sign-in screen is started asynchronously, so the test waits until a next activity
        // has been started.
        waitFor("sign-in screen", () -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals("in.bribevex.spiralsdoctor.activity.login.SignInActivity", next.getComponent().getClassName());
        assertNull(prefs().getString("auth_key", null));
        // The old key must map to no user on the stub server, not just vanish from local
        // preferences.
        assertNull(stubserver.StubServer.store().userFor(key));
    }
}
