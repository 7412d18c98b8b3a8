package com.library.client.api.auth.platform.android.gms.credentials;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AccountChooserTest {
    @Test
    public void createJoinsTheScopes() {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals("oauth2:a b c", AccountChooser.create(context, "a", "b", "c").scope);
        assertEquals("oauth2:a", AccountChooser.create(context, "a").scope);
    }
}
