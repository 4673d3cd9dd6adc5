package com.dalromex.callsapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.ContentValues;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatabaseHelperTest {

    @After
    public void tearDown() {
        DatabaseHelper.closeDatabase();
    }

    @Test
    public void opensTheAppDatabaseWhereMessagesNeedALogin() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.dalromex.callsapp", app.getPackageName());
        assertEquals("Calls App", app.getString(R.string.app_name));

        DatabaseHelper.open(app);
        SQLiteDatabase db = DatabaseHelper.getDatabase();
        assertNotNull(db);
        assertTrue(app.getDatabasePath("data").exists());

        ContentValues row = new ContentValues();
        row.put("address", "sip:alice@example.org");
        row.put("body", "hi");
        try {
            db.insertOrThrow("messages", null, row);
            fail("a message without a login must be refused");
        } catch (SQLiteConstraintException expected) {
        }
        row.put("login", "bob");
        assertTrue(db.insertOrThrow("messages", null, row) > 0);
    }
}
