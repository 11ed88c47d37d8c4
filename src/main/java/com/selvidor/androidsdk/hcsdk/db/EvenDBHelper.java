/*
 * Stores two kinds of per-account records in a local SQLite database: log entries keyed by logId
 * and pending orders keyed by orderId. Each row is stamped with the accId of the user currently
 * held by PreferenceUtil. Callers open a SQLiteDatabase from this helper and pass it to one
 * method, and every method closes that handle, so a fresh handle is needed for each call. Inserts
 * are skipped when no user is stored, and the query methods return only rows whose accId matches
 * the given account, oldest first by the autoincrement id.
 */
package com.selvidor.androidsdk.hcsdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.selvidor.androidsdk.hcsdk.bean.SqlOrderInfo;
import com.selvidor.androidsdk.hcsdk.util.GsonUtil;
import com.selvidor.androidsdk.hcsdk.util.PreferenceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 *这个是未账号分出来的日志表（数据库）
 */

public class EvenDBHelper extends SQLiteOpenHelper {

    /**
     * Log table; its column order id, logId, accId, logMSg is what the positional reads in
     * queryAll depend on.
     */
    private String tableName = "T_EVENLOG";
    /**
     * Order table; its column order id, orderId, cp_order_id, accId, orderMsg is what the
     * positional reads in queryOrderList depend on.
     */
    private String orderTable = "T_ORDER";

    public EvenDBHelper(Context context) {
        // Schema version 11: a device holding a database with a lower version gets onUpgrade
        // instead of onCreate.
        super(context, "evenLog.db", null, 11);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String createLogTable = "CREATE TABLE " + tableName + "(id integer primary key autoincrement,logId varchar(50),"
                + "accId varchar(50),"
                + "logMSg varchar(50))";
        String createOrderTable = "CREATE TABLE " + orderTable + "(id integer primary key autoincrement ,orderId varchar(50)," +
                "cp_order_id varchar(50)," +
                "accId varchar(50)," +
                "orderMsg varchar(200))";
        // On a fresh install both tables are created together.
        db.execSQL(createLogTable);
        db.execSQL(createOrderTable);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String createOrderTable = "CREATE TABLE IF NOT EXISTS " + orderTable + "(id integer primary key autoincrement ,orderId varchar(50)," +
                "cp_order_id varchar(50)," +
                "accId varchar(50)," +
                "orderMsg varchar(200))";
        // Only the order table is created on upgrade, unless an older version already has it; the
        // log table and its rows are left untouched.
        db.execSQL(createOrderTable);
    }

    /**
     * 添加一个日志
     *@param logId 日志关键字
     * @param logMSg 日志本体 Json 或 info
     */
    public void insertLog(SQLiteDatabase db, String logId, String logMSg) {
        // Without a stored user there is no accId to tag the row with, so nothing is written.
        if (PreferenceUtil.getInstance().getUserInfo() == null) {
            db.close();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("logId", logId);
        values.put("accId", PreferenceUtil.getInstance().getUserInfo().getAccid());
        values.put("logMSg", logMSg);
        db.insert(tableName, null, values);
        Log.e("SQLiteDatabase:添加logid：", logId);
        // Closes the handle the caller passed in, so that db cannot be reused for a second call.
        db.close();
    }


    /*
     * 增加一条待补单信息
     */
    public void insertOrder(SQLiteDatabase db, String order_id, String cp_order_id, String orderMSg) {

        if (PreferenceUtil.getInstance().getUserInfo() == null) {
            db.close();
            return;
        }

        ContentValues values = new ContentValues();
        values.put("orderId", order_id);
        values.put("cp_order_id", cp_order_id);
        values.put("accId", PreferenceUtil.getInstance().getUserInfo().getAccid());
        values.put("orderMsg", orderMSg);
        db.insert(orderTable, null, values);
        Log.e("SQLite:添加orderId：", order_id);
        db.close();
    }

    /*
     * 根据orderid 删除一条待补单信息
     */
    public void deleteByOrderId(SQLiteDatabase db, String orderId) {
        // Removes every row with this orderId, so duplicates inserted for the same order all go at
        // once, regardless of account.
        db.delete(orderTable, " orderId = ?", new String[]{orderId});
        db.close();
        Log.i("SQLite:删除orderId：", orderId + "删除成功！");
    }

    /*
     * 清空待补单
     */
    public void deleteOrderTable(SQLiteDatabase db) {
        // A null where clause deletes all pending orders for every account, not just the current
        // user.
        db.delete(orderTable, null, null);
        db.close();
    }

    /*
     *查询需要补单的列表
     */
    public List queryOrderList(SQLiteDatabase db, String accid) {

        // Filters on accId and sorts by id ascending, so pending orders come back in insertion
        // order.
        Cursor cursor = db.query(orderTable, null, "accId = ?", new String[]{accid}, null, null, "id ASC");

        List orders = new ArrayList();
        while (cursor.moveToNext()) {
            SqlOrderInfo orderInfo = new SqlOrderInfo();
            int id = cursor.getInt(cursor.getColumnIndex("id"));
            // Positions follow the create statement: 1 orderId, 2 cp_order_id, 3 accId, 4
            // orderMsg; reordering the columns in onCreate would silently swap these values.
            String orderId = cursor.getString(1);
            String accId = cursor.getString(3);
            String cp_order_id = cursor.getString(2);
            String payload = cursor.getString(4);
            Log.e("QLite:所有补单查询", orderId + "," + cp_order_id);
            orderInfo.setCp_order_id(cp_order_id);
            // Each row becomes one SqlOrderInfo carrying the SDK order id, the CP order id and
            // orderMsg as its payload.
            orderInfo.setSdk_order_id(orderId);
            orderInfo.setPayload(payload);
            orders.add(orderInfo);
        }
        Log.e("SQLite:所有补单查询：", accid + "（" + orders.size() + "）");
        cursor.close();
        db.close();
        return orders;
    }


    /**
     * 根据 logId 删除日志
     *
     * @param logId
     */
    public void deleteByLogId(SQLiteDatabase db, String logId) {
        // Deletes every row sharing this logId, across all accounts.
        db.delete(tableName, " logId = ? ", new String[]{logId});
        Log.e("SQLiteDatabase:删除logid：", logId);
        db.close();
    }

    /**
     * The id of this account's newest log, 0 when it has none.
     */
    public long lastLogId(SQLiteDatabase db, String accid) {
        long id = DatabaseUtils.longForQuery(db, "SELECT MAX(id) FROM " + tableName + " WHERE accId = ?", new String[]{accid});
        db.close();
        return id;
    }

    /**
     * Deletes this account's logs up to and including lastId.
     */
    public void deleteLogsUpTo(SQLiteDatabase db, String accid, long lastId) {
        db.delete(tableName, "accId = ? AND id <= ?", new String[]{accid, String.valueOf(lastId)});
        db.close();
    }

    /**
     * 清空日志表
     */
    public void deleteTable(SQLiteDatabase db) {
        // A null where clause empties the log table for every account.
        db.delete(tableName, null, null);
        db.close();
    }

    /**
     * 查询列表
     */
    public List queryAll(SQLiteDatabase db, String accid) {

        Cursor cursor = db.query(tableName, null, "accId = ?", new String[]{accid}, null, null, "id ASC");
        List logs = new ArrayList();
        while (cursor.moveToNext()) {
            HashMap log = new HashMap();

            int id = cursor.getInt(cursor.getColumnIndex("id"));
            // Positions follow the create statement: 1 logId, 2 accId, 3 logMSg.
            String logId = cursor.getString(1);
            String accId = cursor.getString(2);
            String logMsg = cursor.getString(3);
            log.put("logId", logId);
            log.put("logMSG", logMsg);
            // The returned list holds each row's logMsg parsed from JSON by GsonUtil.json2Bean
            // into a generic Object.
            logs.add(GsonUtil.json2Bean(logMsg, Object.class));
        }
        Log.e("SQLiteDatabase:查询出：", accid + "（" + logs.size() + "）");
        cursor.close();
        db.close();
        return logs;
    }

}
