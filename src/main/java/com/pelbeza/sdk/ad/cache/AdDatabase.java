/*
 * Single SQLite helper that keeps cached ad records in one table, created on first open from
 * CREATE_TABLE_SQL. Every read and write goes through DBUtils with the context from APCore. Rows
 * come back as column-to-value maps, and each map is copied into an AdRecord. Rows are inserted
 * from a record's fields, deleted by the record's adKey, and read either all at once or filtered
 * by a key value.
 */
package com.pelbeza.sdk.ad.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.DBUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AdDatabase extends SQLiteOpenHelper {

    /**
     * Created lazily by getInstance and then shared; it stays null until APCore has a context.
     */
    private static AdDatabase instance = null;
    public static final String TABLE_NAME = StringFog.decrypt(new byte[]{},new byte[]{});
    public static final String CREATE_TABLE_SQL = StringFog.decrypt(new byte[]{},new byte[]{});
    private static final String KEY_COLUMN = StringFog.decrypt(new byte[]{},new byte[]{});
    private static final String VALUE_COLUMN = StringFog.decrypt(new byte[]{},new byte[]{});
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade. That method has an empty body, so
     * the existing table and its rows stay as they are.
     */
    private static final int DB_VERSION = 1;

    public AdDatabase(Context context) {
        super(context,StringFog.decrypt(new byte[]{},new byte[]{}), null, DB_VERSION);
    }

    /**
     * Synchronized so concurrent first calls create only one instance. While APCore.getContext()
     * is null it returns null and makes no instance, so a later call tries again.
     */
    public synchronized static AdDatabase getInstance(){
        if(instance == null){
            if(APCore.getContext() != null) {
                instance = new AdDatabase(APCore.getContext());
            }
        }
        return instance;
    }

    /**
     * Runs only when the database file does not yet exist; the whole schema comes from
     * CREATE_TABLE_SQL.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TABLE_SQL);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    /**
     * Values are passed in a fixed order: package name, ad type, platform name, start time, click
     * URL, content. adKey, position and tags are not among them.
     */
    private void insertAd(AdRecord ad){
        ContentValues contentValues = DBUtils.buildContentValues(new String[] {

                },
                new String[] {
                        ad.packageName,
                        ad.adType,
                        ad.platformName,
                        ad.startTime,
                        ad.clickUrl,
                        ad.content
                });

        DBUtils.doInsert(APCore.getContext(),this, TABLE_NAME, contentValues);
    }

    /**
     * Only adRecord.adKey selects the rows to delete; the record's other fields play no part.
     */
    public final void deleteAd(AdRecord adRecord) {
        DBUtils.del(APCore.getContext(),this, TABLE_NAME, new String[]{StringFog.decrypt(new byte[]{},new byte[]{})},new String[]{adRecord.adKey});
    }

    /**
     * Copies each row map into a fresh AdRecord, one per row and in the order DBUtils returns
     * them. An empty table gives an empty list. position and tags are never filled, so they stay
     * null.
     */
    public final List<AdRecord> queryAllAds() {
        List<Map<String, String>> tempList = DBUtils.queryTable(APCore.getContext(),this, TABLE_NAME);
        List<AdRecord> adRecordList = new ArrayList<AdRecord>();
        for (Map<String, String> tempMap : tempList) {
            AdRecord tempItem = new AdRecord();
            tempItem.adKey = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.packageName = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.adType = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.platformName = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.startTime = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.clickUrl = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.content = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            adRecordList.add(tempItem);
        }
        return adRecordList;
    }

    /**
     * Uses the same row-to-record mapping as queryAllAds but keeps only rows whose key column
     * equals key. The result is a list because the where clause may match any number of rows,
     * including none.
     */
    public final List<AdRecord> queryAdsByKey(String key) {
        List<Map<String, String>> tempList = DBUtils.queryTableWithWhere(APCore.getContext(),this, TABLE_NAME,new String[]{StringFog.decrypt(new byte[]{},new byte[]{})},new String[]{key});
        List<AdRecord> adRecordList = new ArrayList<AdRecord>();
        for (Map<String, String> tempMap : tempList) {
            AdRecord tempItem = new AdRecord();
            tempItem.adKey = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.packageName = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.adType = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.platformName = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.startTime = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.clickUrl = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            tempItem.content = tempMap.get(StringFog.decrypt(new byte[]{},new byte[]{}));
            adRecordList.add(tempItem);
        }
        return adRecordList;
    }
}
