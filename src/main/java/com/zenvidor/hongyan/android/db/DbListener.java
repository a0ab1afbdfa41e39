package com.zenvidor.hongyan.android.db;

import android.database.sqlite.SQLiteDatabase;

public interface DbListener {
    void onOpened(SQLiteDatabase db);
}
