package com.norlatro.layout.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.norlatro.layout.bean.UserInfo;

import java.util.ArrayList;

/**
 * The accounts saved on this device, in the local database NorlaTroSDK_SY.db: a login saves its
 * account, the login popup lists them, clearing the cache removes the account's data.
 */
public class LocalDataCleaner extends SQLiteOpenHelper {

    private static final String DB_NAME = "NorlaTroSDK_SY.db";
    private static final String TABLE = "account";

    public LocalDataCleaner(Context context) {
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (account TEXT PRIMARY KEY, password TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * The saved accounts, the last one logged in first.
     */
    public ArrayList<UserInfo> getAccountList() {
        ArrayList<UserInfo> list = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[]{"account", "password"}, null, null, null, null, "rowid DESC")) {
            while (cursor.moveToNext()) {
                UserInfo userInfo = new UserInfo();
                userInfo.setAccount(cursor.getString(0));
                userInfo.setPassword(cursor.getString(1));
                list.add(userInfo);
            }
        }
        return list;
    }

    /**
     * Saves the account after a login, or moves it to the top with its new password (a replaced
     * row gets a new rowid).
     */
    public void saveAccount(String account, String password) {
        ContentValues values = new ContentValues();
        values.put("account", account);
        values.put("password", password);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /**
     * Removes what is saved of the account.
     */
    public void clearLocalData(String account) {
        getWritableDatabase().delete(TABLE, "account = ?", new String[]{account == null ? "" : account});
        close();
    }

    /**
     * Closes the database; lists already read stay usable.
     */
    public void cleanUp() {
        close();
    }
}
