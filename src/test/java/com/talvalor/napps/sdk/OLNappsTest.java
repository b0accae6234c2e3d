/*
 * Robolectric tests for the OLNapps singleton covering four behaviours: detecting the token agent
 * through the shadow package manager, sending a secondary-token request intent, reading an OLToken
 * from a reply URI, and rejecting a null URI or context with OLException. setUp clears the
 * singleton by reflection before each test, so every test gets a fresh default scheme and package.
 */
package com.talvalor.napps.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OLNappsTest {

    private Application app;

    /**
     * Drops the singleton so that no test sees another's scheme or package.
     */
    @Before
    public void setUp() throws Exception {
        // Assumes a static field named mInstance; passing null as the target to set works only for
        // a static field, and renaming the field makes every test fail here with
        // NoSuchFieldException.
        Field instance = OLNapps.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void tellsWhetherTheAgentIsInstalled() throws Exception {
        OLNapps sdk = OLNapps.SDK(app);
        assertFalse(sdk.isTokenAgentInstalled());
        PackageInfo agent = new PackageInfo();
        agent.packageName = "com.talvalor.app";
        // Installing a package named like the default agent package is what flips the check to
        // true.
        shadowOf(app.getPackageManager()).installPackage(agent);
        assertTrue(sdk.isTokenAgentInstalled());
        sdk.setTokenAgentPackageName("com.example.agent");
        // The new name is not installed, so the check reads the current package name on every
        // call.
        assertFalse(sdk.isTokenAgentInstalled());
    }

    @Test
    public void requestsASecondaryTokenFromTheAgent() throws Exception {
        OLNapps sdk = OLNapps.SDK(app);
        sdk.requestSecondaryToken("myapp://back");
        // getNextStartedActivity removes the intent it returns, so the call further down sees only
        // the second request.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        // Expected data is the default scheme, then secondaryTokenRequestForApp?returnRoute=, then
        // the route, which stays unescaped.
        assertEquals("http://com.talvalor.app.napps.ta://secondaryTokenRequestForApp?returnRoute=myapp://back",
            sent.getDataString());
        assertEquals("com.talvalor.app", sent.getPackage());
        assertTrue((sent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        sdk.setTokenAgentURLScheme("agent://");
        sdk.setTokenAgentPackageName("com.example.agent");
        sdk.requestSecondaryToken("r");
        sent = shadowOf(app).getNextStartedActivity();
        assertEquals("agent://secondaryTokenRequestForApp?returnRoute=r", sent.getDataString());
        assertEquals("com.example.agent", sent.getPackage());
    }

    @Test
    public void readsTheTokenFromTheReply() throws Exception {
        OLNapps sdk = OLNapps.SDK(app);
        // Query parameter t supplies the secondary token and e the error code.
        OLToken token = sdk.getToken(Uri.parse("myapp://back?t=abc&e=0"));
        assertEquals("abc", token.getSecondaryToken());
        assertEquals(0, token.getError());
        token = sdk.getToken(Uri.parse("myapp://back?e=3"));
        // With no t parameter the token comes back null rather than empty.
        assertNull(token.getSecondaryToken());
        assertEquals(3, token.getError());
    }

    @Test
    public void refusesANullUriOrContext() throws Exception {
        assertEquals("The data URI passed in was null",
            assertThrows(OLException.class, () -> OLNapps.SDK(app).getToken(null)).getMessage());
        // SDK accepts a null context without throwing; the error appears only when a call needs
        // the context.
        OLNapps sdk = OLNapps.SDK(null);
        assertEquals("The context passed in was null",
            assertThrows(OLException.class, sdk::isTokenAgentInstalled).getMessage());
        assertEquals("The context passed in was null",
            assertThrows(OLException.class, () -> sdk.requestSecondaryToken("r")).getMessage());
    }
}
