package com.selsarix.server.verification.api.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import config.server.address.provider.api.contract.ServerAddressContract;

import java.util.Collections;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServerVerificationApiProviderImplTest {

    /** The address provider: one row with the JSON map of host to addresses. */
    public static class AddressProvider extends ContentProvider {
        static volatile String address;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{"address"});
            cursor.addRow(new Object[]{address});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Test
    public void providerChangeReloadsAndRunsChangeCallbacks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AddressProvider.address = "{\"api.example\":[\"http://mirror-a.example\"]}";
        Robolectric.setupContentProvider(AddressProvider.class, ServerAddressContract.ADDRESS_URI.getAuthority());
        ServerVerificationApiProviderImpl api = new ServerVerificationApiProviderImpl(app);
        assertEquals(Collections.singletonList("http://mirror-a.example"), api.getAllConfig().get("api.example"));

        CountDownLatch changed = new CountDownLatch(1);
        api.addChangeCallback(changed::countDown);
        AddressProvider.address = "{\"api.example\":[\"http://mirror-b.example\"]}";
        app.getContentResolver().notifyChange(ServerAddressContract.ADDRESS_URI, null);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue("change callback ran", changed.await(10, TimeUnit.SECONDS));
        assertEquals(Collections.singletonList("http://mirror-b.example"), api.getAllConfig().get("api.example"));
    }
}
