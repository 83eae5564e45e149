/*
 * Defines the app's local SQLite database: each table's schema as CREATE and ALTER statements,
 * building all of them on a fresh install, and migrating older installs step by step. Android's
 * SQLiteOpenHelper calls onCreate when no database file exists and onUpgrade when the stored
 * version is lower than VERSION. Because of this, the two methods must end at the same schema.
 * getInstance keeps one shared helper in a static field.
 */
package com.pellelor.quyue.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBOpenHelper extends SQLiteOpenHelper {

    private static final String DBNAME_STRING = "yueme.db";
    /**
     * Raising this number makes existing installs run onUpgrade with their old number. Any new
     * schema step then has to go in onCreate and in every onUpgrade branch.
     */
    private static final int VERSION = 6;//版本
    private static DBOpenHelper instance;

    private Context mContext;

    private String create_Messagelogging="create table msglog (id integer primary key autoincrement,my_id text,user_id text,user_icon text,user_name text,chat_con text,chat_type text,chat_time text,chat_issend text)";
    private String create_Message="create table msg (id integer primary key autoincrement,my_id text,user_id text,user_icon text,user_name text,chat_con text,chat_type text,chat_time text,chat_issend text)";
    private String create_user="create table user (id integer primary key autoincrement,my_id text,user_id text,user_icon text,user_name text,time text,con text,issend text,type text,num text,allow text,isrobot text)";
    private String create_gift="create table gift (id integer primary key autoincrement,gift_id text,gift_name text,gift_value text,gift_charm_value text,gift_img text)";
    private String create_qa="create table qa (id integer primary key autoincrement,qa_id text,qa_qu text,qa_an text)";
    private String create_follow="create table follow (id integer primary key autoincrement,uid text,age text,icon text,nickname text,sex text,signtext text,cuid text)";
    private String create_bg="create table bg (id integer primary key autoincrement,bg_id text,bg_img text)";
    private String create_level="create table level (id integer primary key autoincrement,level_min INTEGER,level_max INTEGER,level_grade INTEGER)";
    private String create_goods="create table goods (id integer primary key autoincrement,goid text,content text,img text,money text,type INTEGER)";
    private String create_mylevel="create table mylevel (id integer primary key autoincrement,my_id text,active INTEGER,charm INTEGER,rich INTEGER)";
    private String create_zan="create table zan (id integer primary key autoincrement,did text,iszan INTEGER,state INTEGER,my_id text)";
    private String create_see="create table see (id integer primary key autoincrement,did text,issee INTEGER,state INTEGER,time LONG,my_id text)";
    private String create_topic= "create table topic(id integer primary key autoincrement,title text,descinfo text,img text,type INTEGER)";
    private String create_topuser="create table topuser(id integer primary key autoincrement,uid text,nikename text,icon text,pop INTEGER,issel INTEGER,sex INTEGER)";
    private String create_coupon="create table coupon(id integer primary key autoincrement,vname text,price INTEGER,vrange INTEGER,deadline DATE,type INTEGER,time text,my_id text)";
    /**
     * These two statements add the imgw and imgh columns to msglog. They can only run after msglog
     * exists, which is why onCreate issues them after the create statements.
     */
    private String upmsglog="ALTER TABLE msglog ADD COLUMN imgw BLOB";
    private String upmsglog2="ALTER TABLE msglog ADD COLUMN imgh BLOB";

    /**
     * Creates the helper on the first call and returns that same object afterwards. The context
     * passed on later calls is ignored.
     */
    public static DBOpenHelper getInstance(Context context){
        if (instance==null){
            instance = new DBOpenHelper(context);
        }
        return instance;
    }

    public DBOpenHelper(Context context) {
        super(context, DBNAME_STRING, null, VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(create_Messagelogging);
        db.execSQL(create_Message);
        db.execSQL(create_user);
        db.execSQL(create_gift);
        db.execSQL(create_qa);
        db.execSQL(create_follow);
        db.execSQL(create_bg);
        db.execSQL(create_level);
        db.execSQL(create_goods);
        db.execSQL(create_mylevel);
        db.execSQL(create_zan);
        db.execSQL(create_see);
        db.execSQL(create_topic);
        db.execSQL(create_topuser);
        db.execSQL(upmsglog);
        db.execSQL(upmsglog2);
        db.execSQL(create_coupon);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        if (oldVersion==1){
            db.execSQL(create_topic);
            db.execSQL(create_topuser);
            db.execSQL(upmsglog);
            db.execSQL(upmsglog2);
            db.execSQL(create_coupon);
            db.execSQL("alter table "+ "goods"+ " add column " + "type" + " integer");
        }else if (oldVersion==2){
            db.execSQL(create_topuser);
            db.execSQL(upmsglog);
            db.execSQL(upmsglog2);
            db.execSQL(create_coupon);
            db.execSQL("alter table "+ "goods"+ " add column " + "type" + " integer");
        }else if (oldVersion==3){
            db.execSQL(upmsglog);
            db.execSQL(upmsglog2);
            db.execSQL(create_coupon);
            db.execSQL("alter table "+ "goods"+ " add column " + "type" + " integer");
        }else if(oldVersion==4){
            db.execSQL(create_coupon);
            db.execSQL("alter table "+ "goods"+ " add column " + "type" + " integer");
        }else if(oldVersion==5){
            // A version-5 database is missing only the goods type column, so this is the single
            // step left.
            db.execSQL("alter table "+ "goods"+ " add column " + "type" + " integer");
        }
    }

}
