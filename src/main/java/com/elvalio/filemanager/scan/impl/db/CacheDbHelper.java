package com.elvalio.filemanager.scan.impl.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;

import obnerel.li.device.ReferrerParser;

/** Bundled database of known app cache folders and residual folders, paths relative to the external storage root. */
public class CacheDbHelper extends SQLiteOpenHelper {
    private static final String RESIDUAL_KEY = "<decryption-key>";
    private static final String[][] CACHE_ROWS = {
            {"com.facebook.katana", "/Android/data/com.facebook.katana/cache"},
            {"com.instagram.android", "/Android/data/com.instagram.android/cache"},
            {"com.google.android.youtube", "/Android/data/com.google.android.youtube/cache"},
            {"com.android.chrome", "/Android/data/com.android.chrome/cache"},
            {"com.spotify.music", "/Android/data/com.spotify.music/cache"},
            {"org.telegram.messenger", "/Android/data/org.telegram.messenger/cache"},
            {"com.whatsapp", "/WhatsApp/.Shared"},
            {"com.whatsapp", "/WhatsApp/.trash"},
    };
    private static final String[][] RESIDUAL_ROWS = {
            {"com.whatsapp", "WhatsApp", "/WhatsApp", "Files left by WhatsApp"},
            {"org.telegram.messenger", "Telegram", "/Telegram", "Files left by Telegram"},
            {"com.tencent.mm", "WeChat", "/tencent/MicroMsg", "Files left by WeChat"},
            {"com.facebook.katana", "Facebook", "/Android/data/com.facebook.katana", "Files left by Facebook"},
            {"com.instagram.android", "Instagram", "/Android/data/com.instagram.android", "Files left by Instagram"},
            {"com.spotify.music", "Spotify", "/Android/data/com.spotify.music", "Files left by Spotify"},
    };
    private static CacheDbHelper instance;

    private CacheDbHelper(Context context) {
        super(context, "junk_path.db", null, 1);
    }

    public static synchronized CacheDbHelper getInstance(Context context) {
        if (instance == null) {
            instance = new CacheDbHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE cache (pkg_name TEXT, path TEXT)");
        db.execSQL("CREATE TABLE residual (pkg_name TEXT, app_name TEXT, path TEXT, des TEXT)");
        for (String[] row : CACHE_ROWS) {
            ContentValues values = new ContentValues();
            values.put("pkg_name", row[0]);
            values.put("path", ReferrerParser.encode(ReferrerParser.encrypt(row[1].getBytes(), null)));
            db.insert("cache", null, values);
        }
        for (String[] row : RESIDUAL_ROWS) {
            ContentValues values = new ContentValues();
            values.put("pkg_name", row[0]);
            values.put("app_name", row[1]);
            values.put("path", ReferrerParser.encode(ReferrerParser.encrypt(row[2].getBytes(), RESIDUAL_KEY)));
            values.put("des", row[3]);
            db.insert("residual", null, values);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor queryResiduals() {
        return getReadableDatabase().rawQuery("SELECT * FROM residual", null);
    }

    public Cursor queryByPackages(List<String> packageNames) {
        String marks = TextUtils.join(",", Collections.nCopies(packageNames.size(), "?"));
        return getReadableDatabase().rawQuery("SELECT * FROM cache WHERE pkg_name IN (" + marks + ")",
                packageNames.toArray(new String[0]));
    }
}
