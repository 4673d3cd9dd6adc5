/*
 * Owns the SQLite database "data" at schema version 13. It creates the tables, upgrades older
 * schemas step by step and keeps one process-wide writable handle. Callers run open(context), then
 * read the handle with getDatabase() and release it with closeDatabase(). An upgrade from below
 * version 10, or one that fails, drops every table and rebuilds the schema.
 */
package com.dalromex.callsapp;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jalvatra.util.Logger;

public final class DatabaseHelper extends SQLiteOpenHelper {

    private static final int DATABASE_VERSION = 13;
    private static SQLiteDatabase database;

    /**
     * Column names of the xmpp_contacts table, in the order the table declares them.
     */
    public static final String[] xmppContactColumns = {
            "id",
            "jid",
            "name",
            "last_presence_status"
    };

    private DatabaseHelper(Context context) {
        super(context, "data", null, DATABASE_VERSION);
    }


    @Override
    public final void onCreate(SQLiteDatabase db) {
        createTables(db);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Logger.info(String.format("VippieDatabase - onUpgrade: %d -> %d",oldVersion, newVersion));
        // skip upgrade from versions 0...9
        boolean recreate = (oldVersion < 10);

        if (!recreate) {
            // Upgrade using sql update scripts
            boolean success = false;
            // Each step runs only when the old version is at or below its threshold and the new
            // version is above it, so the steps apply in sequence. From 10 to 13 all three run;
            // from 12 only the login column is added.
            try {
                    db.beginTransaction();
                    Logger.debug("VippieDatabase - applying database upgrades");

                    if (oldVersion <= 10 && newVersion > 10) {
                        Logger.verbose("Recreating messages table");
                        db.execSQL("DROP TABLE IF EXISTS messages");
                        // This recreated messages table has no login column. The version 12 step
                        // adds it, so the two steps must stay in this order.
                        db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text);");
                    }

                    if (oldVersion <= 11 && newVersion > 11) {
                        Logger.verbose("Creating xmpp messages table");
                        db.execSQL("CREATE TABLE IF NOT EXISTS xmpp_messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text);");

                        Logger.verbose("Creating xmpp contacts table");
                        db.execSQL("CREATE TABLE IF NOT EXISTS xmpp_contacts (id integer primary key autoincrement, jid text unique not null, name text, last_presence_status text);");
                    }

                    if (oldVersion <= 12 && newVersion > 12) {
                        Logger.verbose("Altering messages table");
                        // SQLite requires a default when a NOT NULL column is added, so existing
                        // rows receive the default value.
                        db.execSQL("ALTER TABLE messages ADD COLUMN login text not null default ''");
                    }

                    db.setTransactionSuccessful();
                    Logger.info("VippieDatabase - onUpgrade successful!");
                    success = true;
                } catch( Exception e ) {
                    Logger.error("VippieDatabase - Error while upgrading database - recreate needed");
                    success = false;
                } finally {
                     if (db.inTransaction()) {
                         db.endTransaction();
                     }
                }
            // Folds a failed upgrade into the recreate flag, so an error while upgrading from 11,
            // for example, ends in the full rebuild.
            recreate |= !success;
        }

        // otherwise recreate database
        if (recreate) {
            Logger.debug("VippieDatabase - recreating database");
            // Drops every table that createTables builds, so its plain CREATE TABLE statements do
            // not collide with existing tables.
            db.execSQL("DROP TABLE IF EXISTS contacts");
            db.execSQL("DROP TABLE IF EXISTS calllog");
            db.execSQL("DROP TABLE IF EXISTS messages");
            db.execSQL("DROP TABLE IF EXISTS xmpp_messages");
            db.execSQL("DROP TABLE IF EXISTS xmpp_contacts");
            db.execSQL("DROP TABLE IF EXISTS vippie_numbers");
            db.execSQL("DROP TABLE IF EXISTS vippie_avatars");
            createTables(db);
        }

    }

    /**
     * Opens the shared handle only while it is null. If opening throws, the error is logged and
     * the handle stays null, so getDatabase() returns null until a later open succeeds.
     */
    public static void open(Context context) {
        if (null == database) {
            try {
                database = new DatabaseHelper(context).getWritableDatabase();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.error("Error getting writable database");
            }
        }
    }

    public static SQLiteDatabase getDatabase() {
        return database;
    }

    /**
     * Resetting to null lets a later open() create a new helper and reopen the database.
     */
    public static void closeDatabase() {
        if (null != database) {
            database.close();
            database = null;
        }
    }

    private static void createTables(SQLiteDatabase db) {
        // Builds the version 13 schema directly, so a fresh install needs no upgrade steps;
        // messages already has the login column.
        db.execSQL("CREATE TABLE contacts (key text not null, sip_number text, sip_login text);");
        db.execSQL("CREATE TABLE calllog (id integer primary key autoincrement, number text not null, type integer, duration integer, display_name text not null, date text);");
        db.execSQL("CREATE TABLE messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text, delivery_conf_id text, login text not null);");
        db.execSQL("CREATE TABLE IF NOT EXISTS xmpp_messages (id integer primary key autoincrement, address text not null, body text, status text, date date text, folder text, att_type text);");
        db.execSQL("CREATE TABLE IF NOT EXISTS xmpp_contacts (id integer primary key autoincrement, jid text unique not null, name text, last_presence_status text);");
        db.execSQL("CREATE TABLE vippie_numbers (id integer primary key autoincrement, phone_number text not null, vippie_number text not null, vippie_mark integer, vippie_id integer, vippie_os text);");
        db.execSQL("CREATE TABLE vippie_avatars (id integer primary key autoincrement, vippie_login text not null, avatar_last_change text not null, avatar_thumbnail_fialename text, avatar_filename text, downloaded text);");
    }
}
