/*
 * Keeps one signed-in account in a local SQLite database via FinalDb: saving wipes the
 * BaseAccountInfo table before inserting, and reading returns the first row or null. It also
 * serves as the upgrade listener, adding the device_token column to databases created at version
 * 1.
 */
package com.obvevo.movie.account.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.obvevo.movie.account.model.BaseAccountInfo;

import java.util.List;

import net.tsz.afinal2.FinalDb;

/**
 * 帐号db操作
 */
public class AccountDbUtil implements FinalDb.DbUpdateListener {

    public FinalDb db;
    public String dbName = "account.db";

    public AccountDbUtil(Context context) {
        // Schema version 2 is what triggers onUpgrade for databases created at an older version.
        db = FinalDb.create(context.getApplicationContext(), dbName, true, 2, this);
    }

    public void saveAccount(BaseAccountInfo account) {
        if (account == null) {
            // A null account returns early, so the stored account stays untouched.
            return;
        }
        db.deleteAll(BaseAccountInfo.class);
        db.save(account);
    }

    public BaseAccountInfo getAccount() {
        List<BaseAccountInfo> infos = db.findAll(BaseAccountInfo.class);
        if (infos != null && infos.size() > 0){
            return infos.get(0);
        }
        return null;
    }

    public void clearAccount(){
        db.deleteAll(BaseAccountInfo.class);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        Log.d("AccountDbUtil", "onUpgrade oldVersion = " + oldVersion + "--" + newVersion);
        // 修改表结构
        if (oldVersion < 2) {
            db.execSQL("Alter table com_obvevo_movie_account_model_BaseAccountInfo add column device_token TEXT ");
        }
    }
}
