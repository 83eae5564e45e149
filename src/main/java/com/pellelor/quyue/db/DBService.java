/*
 * Keeps one shared SQLite database as a local cache for chat messages and contacts, gifts, Q&A,
 * follows, levels, goods, likes and views, topics, home-page users and coupons. getInstance lazily
 * builds a single instance from the application context and opens the database through
 * DBOpenHelper. Every query and update then goes through the one db handle held in the field. Many
 * write methods call checkDB first to reopen a missing or closed handle, but many reads use db
 * directly and rely on an earlier open. Follow and level results go back to the caller as Handler
 * messages instead of return values.
 */
package com.pellelor.quyue.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;

import com.pellelor.quyue.bean.Bg;
import com.pellelor.quyue.bean.Chat;
import com.pellelor.quyue.bean.Chat_User;
import com.pellelor.quyue.bean.Coupon;
import com.pellelor.quyue.bean.Data_Topic;
import com.pellelor.quyue.bean.Follow;
import com.pellelor.quyue.bean.Gift;
import com.pellelor.quyue.bean.Good;
import com.pellelor.quyue.bean.Level;
import com.pellelor.quyue.bean.QA;
import com.pellelor.quyue.bean.TopUser;
import com.pellelor.quyue.bean.Zan;
import com.pellelor.quyue.util.Logg;
import com.pellelor.quyue.util.TimeUtil;
import com.pellelor.quyue.util.Util;
import com.pellelor.yuemo.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * DBService类，负责操作数据库
 */
public class DBService {

    /**
     * Application context, not the caller's context, so the singleton holds no Activity; checkDB
     * passes it again to initDB when it reopens.
     */
    private Context mContext;
    private DBOpenHelper openHelper;
    /**
     * The one database handle shared by every method; close sets it to null, and only
     * checkDB-guarded methods reopen it.
     */
    private SQLiteDatabase db;
    /**
     * Lazily created singleton; the context passed on the first getInstance call is the only one
     * ever used.
     */
    private static DBService dbService;
    private final static String TAG = "DBService";

    private DBService(Context context) {
        if (context != null) {
            // With a null context nothing is initialised, and later checkDB calls run initDB with
            // a null mContext.
            mContext = context.getApplicationContext();
            try {

                // Any failure while opening is swallowed here, leaving db null so a later checkDB
                // call can retry.
                initDB(mContext);
            } catch (Exception e) {

            }
        }
    }

    /**
     * 单例模式，获得数据库操作类
     *
     * @param context
     * @return
     */
    public static DBService getInstance(Context context) {
        // Not synchronized: two threads that both see null can each build an instance, and the
        // last assignment wins.
        if (dbService == null) {
            dbService = new DBService(context);
        }
        return dbService;
    }

    /**
     * @param context
     * @return Sqlite数据库
     */
    private SQLiteDatabase initDB(Context context) {
        // The helper is created once and reused; close sets it back to null so the next initDB
        // gets a new one.
        if (openHelper == null)
            openHelper = DBOpenHelper.getInstance(context);

        // The handle is replaced when it is null, or when the helper's database is not locked by
        // another thread; if another thread holds the lock, the existing handle is kept.
        if (db == null
                || !openHelper.getReadableDatabase().isDbLockedByOtherThreads()) {
            db = openHelper.getReadableDatabase();
        }
        return db;
    }

    /**
     * 关闭数据库
     */
    public void close() {
        // The helper is closed before the handle. Both fields are nulled so checkDB can later
        // reopen through initDB.
        try {
            if (openHelper != null) {
                openHelper.close();
                openHelper = null;
            }
            if (db != null) {
                db.close();
                db = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the database when the garbage collector finalises the singleton; no run time is
     * guaranteed.
     */
    @Override
    protected void finalize() throws Throwable {
        close();
    }

    /**
     * 检测db是否可用
     *
     * @return boolean
     */
    private boolean checkDB() {
        // 判断DB是否可读取
        boolean result = false;
        try {
            int count = 0;
            // Makes at most three attempts to open. Example: if the first two initDB calls leave
            // db null and the third opens it, count ends at 3 and the method returns true.
            while ((db == null || !db.isOpen()) && count < 3) {
                count++;
                initDB(mContext);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result depends only on the final state of db, so a success on any attempt is enough,
        // and an exception stops the retries.
        if (db != null && db.isOpen())
            result = true;
        return result;
    }

    /**
     * 增加娱乐消息
     *
     * @param msg
     */
    public void saveMessage(Chat msg, String my_id) {
        if (msg == null) {
            return;
        }
        if (!checkDB()) {
            return;
        }
        // Integer fields are turned into strings with + "", because this overload binds a String
        // array.
        db.execSQL(
                "INSERT INTO msg(my_id,user_id,user_icon,user_name,chat_con,chat_type,chat_time,chat_issend)VALUES(?,?,?,?,?,?,?,?)",
                new String[]{my_id, msg.getUser_id(), msg.getIcon(), msg.getName(), msg.getText(),
                        msg.getType() + "", msg.getTime(),
                        msg.getIssend() + ""});
    }

    /**
     * 获取数据缓存中的娱乐微聊消息
     *
     * @return List<Chat>
     */
    public List<Chat> getMessage(String my_id) {
        // Reads without checkDB, so db must already be open; every row stored for my_id is
        // returned in the order the query gives.
        List<Chat> msgChat = new ArrayList<Chat>();
        Cursor cursor = db.rawQuery("SELECT * FROM msg WHERE my_id = ?",
                new String[]{my_id});
        while (cursor.moveToNext()) {
            Chat msg = new Chat(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("user_icon")),
                    cursor.getString(cursor.getColumnIndex("user_name")),
                    cursor.getString(cursor.getColumnIndex("chat_con")),
                    cursor.getInt(cursor.getColumnIndex("chat_type")),
                    cursor.getString(cursor.getColumnIndex("chat_time")),
                    cursor.getInt(cursor.getColumnIndex("chat_issend")));
            msgChat.add(msg);
        }
        cursor.close();
        return msgChat;
    }

    /**
     * 删除娱乐消息
     *
     * @param id 对应ID
     */
    public void delMessage(int id) {
        if (!checkDB()) {
            return;
        }
        // The id is the row's autoincrement id, the same value getMessage puts into each Chat.
        db.execSQL("DELETE FROM msg WHERE id = ?", new Integer[]{id});
    }

    /**
     * 增加消息记录
     *
     * @param msg
     */
    public void addMessageLog(Chat msg, String my_id) {
        if (msg == null) {
            return;
        }
        if (!checkDB()) {
            return;
        }
        // Unlike saveMessage, this binds an Object array, so the image width and height go in as
        // numbers.
        db.execSQL(
                "INSERT INTO msglog(my_id,user_id,user_icon,user_name,chat_con,chat_type,chat_time,chat_issend,imgw,imgh)VALUES(?,?,?,?,?,?,?,?,?,?)",
                new Object[]{my_id, msg.getUser_id(), msg.getIcon(), msg.getName(), msg.getText(), msg.getType() + "", msg.getTime(),
                        msg.getIssend() + "", msg.getImgW(), msg.getImgH()});
    }

    /**
     * 更新消息记录内容
     *
     * @param num 消息ID
     * @param fa  新内容
     */
    public void upDataMessageLogCon(int num, String fa) {
        // Addresses one log row by its row id; this method does not call checkDB first.
        db.execSQL("UPDATE msglog SET chat_con= ? WHERE id = ?",
                new String[]{fa, num + ""});
    }

    /**
     * 按用户和时间更新消息记录内容
     */
    public void upDataMessageLogCon2(String con, String user_id, String my_id, String time) {
        // A log row is identified here by user_id, my_id and chat_time together; delMessageLog
        // uses the same three-column key.
        db.execSQL("UPDATE msglog SET chat_con= ? WHERE user_id = ? and my_id = ? and chat_time = ?",
                new String[]{con, user_id, my_id, time});
    }

    /**
     * 获取数据缓存中的消息记录
     *
     * @return List<Chat>
     */
    public List<Chat> getMessageLog(String user_id, String my_id) {
        // Returns one conversation's history: rows that match both the other user and the owner,
        // with image size read back from imgw and imgh.
        List<Chat> chats = new ArrayList<Chat>();
        Cursor cursor = db.rawQuery("SELECT * FROM msglog WHERE user_id = ? and my_id = ?",
                new String[]{user_id, my_id});
        while (cursor.moveToNext()) {
            Chat chat = new Chat(cursor.getInt(cursor.getColumnIndex("id")),
                    cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("user_icon")),
                    cursor.getString(cursor.getColumnIndex("user_name")),
                    cursor.getString(cursor.getColumnIndex("chat_con")),
                    cursor.getInt(cursor.getColumnIndex("chat_type")),
                    cursor.getString(cursor.getColumnIndex("chat_time")),
                    cursor.getInt(cursor.getColumnIndex("chat_issend")));
            chat.setImgW(cursor.getInt(cursor.getColumnIndex("imgw")));
            chat.setImgH(cursor.getInt(cursor.getColumnIndex("imgh")));
            chats.add(chat);
        }
        cursor.close();
        return chats;
    }

    /**
     * 更新消息记录的类型
     */
    public void UpdataMessageLog(int type, int id) {

        // Changes only chat_type for one row id; db must already be open.
        db.execSQL("UPDATE msglog SET chat_type= ? WHERE id = ?",
                new Integer[]{type, id});
    }

    /**
     * 删除消息记录
     */
    public void delMessageLog(String user_id, String my_id, String time) {
        if (!checkDB()) {
            return;
        }
        // Deletes every log row that matches the three-column key, so two messages with the same
        // chat_time are both removed.
        db.execSQL("DELETE FROM msglog WHERE user_id = ? and my_id = ? and chat_time = ?", new String[]{user_id, my_id, time});
    }


    /**
     * 获取私聊用户
     *
     * @return
     */
    public List<Chat_User> getUser(String my_id) {
        List<Chat_User> chat_users = new ArrayList<Chat_User>();
        // o is the next slot for the pinned ids; it grows only when a pinned id is inserted, so
        // ordinary rows stay after them.
        int o = 0;
        // Rows with issend 3 are excluded here and returned by getUser2 instead; the rest come
        // newest first by time.
        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE my_id = ? AND issend != 3  ORDER BY time DESC", new String[]{my_id});
        while (cursor.moveToNext()) {
            Chat_User chat_user = new Chat_User(cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("user_icon")),
                    cursor.getString(cursor.getColumnIndex("user_name")),
                    cursor.getString(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("con")),
                    cursor.getInt(cursor.getColumnIndex("issend")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("num")),
                    cursor.getInt(cursor.getColumnIndex("isrobot")));
            // Ids "1", "3", "2" and "5" go to slot o, "4" always goes to the front, and any other
            // id is appended. Example with rows 7, 1, 4, 3 in time order: [7] → [1,7] → [4,1,7] →
            // [4,1,3,7].
            if (chat_user.getUser_id().equals("1")) {
                chat_users.add(o, chat_user);
            } else if (chat_user.getUser_id().equals("4")) {
                chat_users.add(0, chat_user);
            } else if (chat_user.getUser_id().equals("3")) {
                chat_users.add(o, chat_user);
            } else if (chat_user.getUser_id().equals("2")) {
                chat_users.add(o, chat_user);
            } else if (chat_user.getUser_id().equals("5")) {
                chat_users.add(o, chat_user);
            } else {
                // continue skips o++, so appended ordinary rows never move the insert point.
                chat_users.add(chat_user);
                continue;
            }
            o++;
        }
        cursor.close();
        return chat_users;
    }

    public List<Chat_User> getUser2(String my_id) {
        List<Chat_User> chat_users = new ArrayList<Chat_User>();
        // The counterpart of getUser: only rows whose issend is 3, newest first, with no pinning.
        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE my_id = ? AND issend = 3  ORDER BY time DESC", new String[]{my_id});
        while (cursor.moveToNext()) {
            Chat_User chat_user = new Chat_User(cursor.getString(cursor.getColumnIndex("user_id")),
                    cursor.getString(cursor.getColumnIndex("user_icon")),
                    cursor.getString(cursor.getColumnIndex("user_name")),
                    cursor.getString(cursor.getColumnIndex("time")),
                    cursor.getString(cursor.getColumnIndex("con")),
                    cursor.getInt(cursor.getColumnIndex("issend")),
                    cursor.getInt(cursor.getColumnIndex("type")),
                    cursor.getInt(cursor.getColumnIndex("num")),
                    cursor.getInt(cursor.getColumnIndex("isrobot")));
            chat_users.add(chat_user);
        }
        cursor.close();
        return chat_users;
    }

    /**
     * 增加更新私聊用户
     *
     * @param chat_user
     */
    public void addUser(Chat_User chat_user, boolean addnum, String my_id) {
        if (chat_user == null) {
            return;
        }
        if (!checkDB()) {
            return;
        }
        // Looks up an existing contact row to choose between insert and update.
        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE user_id = ? and my_id = ?", new String[]{chat_user.getUser_id(), my_id});
        // A new contact starts with num 1 when addnum is true and 0 otherwise, and with allow 0.
        if (cursor.getCount() == 0) {
            db.execSQL("INSERT INTO user(my_id,user_id,user_icon,user_name,time,con,issend,type,num,isrobot,allow)VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{my_id, chat_user.getUser_id(), chat_user.getUser_icon(), chat_user.getUser_name(), chat_user.getTime(),
                            chat_user.getCon(), chat_user.getIssend() + "", chat_user.getType() + "", (addnum == true ? 1 : 0) + "", chat_user.getIsrobot() + "", 0 + ""});
        } else {
            // Reads num from the first matching row, which is the base for the unread count.
            cursor.moveToNext();
            int num = cursor.getInt(cursor.getColumnIndex("num"));
            // Example: a stored num of 2 with addnum true is written back as 3; with addnum false
            // it stays at 2.
            if (addnum == true) {
                num = num + 1;
            }
            // The update refreshes time, content, issend, type and num only; icon, name, isrobot
            // and allow keep their stored values.
            db.execSQL("UPDATE user SET time=?,con=?,issend=?,type = ?,num = ? where user_id=? and my_id=?",
                    new String[]{chat_user.getTime(), chat_user.getCon(), chat_user.getIssend() + "", chat_user.getType() + "",
                            num + "", chat_user.getUser_id(), my_id});
        }
        cursor.close();
    }

    public void puUserAllow(Chat_User chat_user, String my_id, String user_id) {
        // The existence check uses chat_user's id, but the update below uses the user_id
        // parameter, so both must name the same contact.
        Cursor cursor = db.rawQuery("SELECT * FROM user WHERE user_id = ? and my_id = ?", new String[]{chat_user.getUser_id(), my_id});
        if (cursor.getCount() == 0) {
            db.execSQL("INSERT INTO user(my_id,user_id,user_icon,user_name,time,con,issend,type,num,isrobot,allow)VALUES(?,?,?,?,?,?,?,?,?,?,?)",
                    new String[]{my_id, chat_user.getUser_id(), chat_user.getUser_icon(), chat_user.getUser_name(), chat_user.getTime(),
                            chat_user.getCon(), chat_user.getIssend() + "", chat_user.getType() + "", 0 + "", chat_user.getIsrobot() + "", 0 + ""});
        }
        // Sets allow to 1 whether the row was just inserted or already existed.
        db.execSQL("UPDATE user SET allow = 1 where user_id=? and my_id = ?",
                new String[]{user_id, my_id});
    }

    public int getUserAllow(String my_id, String user_id) {
        int allow = 0;
        Cursor cursor = db.rawQuery("SELECT allow FROM user WHERE my_id = ? and user_id = ?", new String[]{my_id, user_id});
        // The last matching row wins. With no row the result is 0, the same as a stored allow of
        // 0.
        while (cursor.moveToNext()) {
            allow = cursor.getInt(cursor.getColumnIndex("allow"));
        }
        return allow;
    }

    /**
     * 取消私聊未读消息数量
     *
     * @param my_id
     */
    public void cancelUserNum(String user_id, String my_id) {
        if (!checkDB()) {
            return;
        }
        // Resets the unread counter that addUser increments.
        db.execSQL("UPDATE user SET num = ? where user_id=? and my_id = ?", new String[]{"0", user_id, my_id});
    }

    /**
     * 查询数据库中某用户的未读消息数
     *
     * @param user_id
     * @return
     */
    public int getUserMessageNum(String user_id, String my_id) {
        if (!checkDB()) {
            return 0;
        }
        int num = 0;
        // The last matching row's num is returned; 0 covers both no row and no unread messages.
        Cursor cursor = db.rawQuery("SELECT num FROM user WHERE my_id = ? and user_id = ?", new String[]{my_id, user_id});
        while (cursor.moveToNext()) {
            num = cursor.getInt(cursor.getColumnIndex("num"));
        }
        return num;
    }

    /**
     * 缓存礼物
     *
     * @param gift
     */
    public void addGift(Gift gift) {
        if (!checkDB()) {
            return;
        }
        // Plain insert with no duplicate check in this method.
        db.execSQL("INSERT INTO gift(gift_id,gift_name,gift_value,gift_charm_value,gift_img)VALUES(?,?,?,?,?)",
                new String[]{gift.getGif_id() + "", gift.getName(), gift.getValue() + "", gift.getCharm_value() + "", gift.getGift_img()});
    }

    /**
     * 查询礼物大图
     *
     * @param gift_id
     * @return
     */
    public String getGiftImg(int gift_id) {
        // The gift lookups keep the last matching row; they return "" or 0 when the id is not
        // cached.
        String img = "";
        Cursor cursor = db.rawQuery("SELECT gift_img FROM gift WHERE gift_id = ?", new String[]{gift_id + ""});
        while (cursor.moveToNext()) {
            img = cursor.getString(cursor.getColumnIndex("gift_img"));
        }
        return img;
    }

    /**
     * 查询礼物价格
     *
     * @param gift_id
     * @return
     */
    public int getGiftValue(int gift_id) {
        int value = 0;
        Cursor cursor = db.rawQuery("SELECT gift_value FROM gift WHERE gift_id = ?", new String[]{gift_id + ""});
        while (cursor.moveToNext()) {
            value = cursor.getInt(cursor.getColumnIndex("gift_value"));
        }
        return value;
    }

    /**
     * 查询礼物名称
     *
     * @param gift_id
     * @return
     */
    public String getGiftName(int gift_id) {
        String name = "";
        Cursor cursor = db.rawQuery("SELECT gift_name FROM gift WHERE gift_id = ?", new String[]{gift_id + ""});
        while (cursor.moveToNext()) {
            name = cursor.getString(cursor.getColumnIndex("gift_name"));
        }
        return name;
    }

    /**
     * 获取所有礼物
     *
     * @return
     */
    public List<Gift> getAllGift() {
        // Returns every cached gift in table order; db must already be open.
        List<Gift> gifts = new ArrayList<Gift>();
        Cursor cursor = db.rawQuery("SELECT * FROM gift",
                new String[]{});
        while (cursor.moveToNext()) {
            Gift msg = new Gift(
                    cursor.getString(cursor.getColumnIndex("gift_name")),
                    cursor.getInt(cursor.getColumnIndex("gift_id")),
                    cursor.getInt(cursor.getColumnIndex("gift_value")),
                    cursor.getInt(cursor.getColumnIndex("gift_charm_value")),
                    cursor.getString(cursor.getColumnIndex("gift_img")));
            gifts.add(msg);
        }
        return gifts;
    }

    /**
     * 缓存问答消息
     *
     * @param qa
     */
    public void addQA(QA qa) {
        if (!checkDB()) {
            return;
        }
        db.execSQL("INSERT INTO qa(qa_id,qa_qu,qa_an)VALUES(?,?,?)",
                new String[]{qa.getQa_id() + "", qa.getQa_qu(), qa.getQa_an()});
    }

    /**
     * 获取问答消息
     *
     * @return
     */
    public List<QA> getAllQA() {
        // Returns every cached question-and-answer row; db must already be open.
        List<QA> QAs = new ArrayList<QA>();
        Cursor cursor = db.rawQuery("SELECT * FROM qa",
                new String[]{});
        while (cursor.moveToNext()) {
            QA qa = new QA(
                    cursor.getInt(cursor.getColumnIndex("qa_id")),
                    cursor.getString(cursor.getColumnIndex("qa_qu")),
                    cursor.getString(cursor.getColumnIndex("qa_an")));
            QAs.add(qa);
        }
        return QAs;
    }

    /**
     * 关注/添加粉丝
     */
    public void addFollow(String myid, Follow follow, int type, Handler handler) {
        // type 1 toggles the user's own follow of follow.getUid(); type 0 stores a row meaning
        // follow.getUid() follows myid. Other values do nothing after the check.
        if (!checkDB()) {
            return;
        }
        // A row with uid = the followed user and cuid = myid means myid follows uid; getFollow
        // reads this layout.
        if (type == 1) {
            Cursor cursor = db.rawQuery("select uid from follow where uid =? and cuid =?",
                    new String[]{follow.getUid(), myid});
            // No local row means not yet followed, so a follow request is sent with status "1".
            if (!cursor.moveToNext()) {
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                list.add(new BasicNameValuePair("uid", myid));
                list.add(new BasicNameValuePair("cuid", follow.getUid()));
                list.add(new BasicNameValuePair("status", "1"));
                // The local row is written only after Util.Follow returns; a result of 0 sends
                // what 0 and stores nothing.
                int r = Util.Follow(list);
                if (r == 0) {
                    handler.sendEmptyMessage(0);
                } else {
                    db.execSQL("INSERT INTO follow(uid,age,icon,nickname,sex,signtext,cuid) VALUES(?,?,?,?,?,?,?)",
                            new String[]{follow.getUid(), follow.getAge() + "", follow.getIcon(),
                                    follow.getNickname(), follow.getSex() + "", follow.getSigntext(), myid});
                    // what 1 signals a successful follow.
                    handler.sendEmptyMessage(1);
                }
            } else {
                // If already followed, the same call turns into an unfollow through deloneFollow,
                // which reports with what 3 or 4.
                deloneFollow(myid, follow.getUid(), handler);
            }
            cursor.close();
        }
        if (type == 0) {
            // uid and cuid are swapped compared with type 1: uid is myid and cuid is the follower.
            db.execSQL("INSERT INTO follow(uid,age,icon,nickname,sex,signtext,cuid)VALUES(?,?,?,?,?,?,?)",
                    new String[]{myid, follow.getAge() + "", follow.getIcon(),
                            follow.getNickname(), follow.getSex() + "", follow.getSigntext(), follow.getUid()});
        }

    }

    /**
     * 是否已经关注粉丝
     */
    public void isFollow(String myid, String cuid, Handler handler) {
        if (!checkDB()) {
            return;
        }
        // Sends what 2 only when myid already follows cuid; nothing is sent otherwise.
        Cursor cursor = db.rawQuery("select uid from follow where uid =? and cuid =?",
                new String[]{cuid, myid});
        if (cursor.moveToNext()) {
            handler.sendEmptyMessage(2);
        }
    }

    /**
     * 是否已经关注粉丝
     */
    public int isFollow2(String myid, String cuid) {
        // Returns 1 when myid does not follow cuid and 2 when it does.
        Cursor cursor = db.rawQuery("select uid from follow where uid =? and cuid =?",
                new String[]{cuid, myid});
        if (!cursor.moveToNext()) {
            return 1;
        }
        return 2;
    }

    /**
     * 获取关注/获取粉丝
     */
    public List<Follow> getFollow(String myid, int type) {
        List<Follow> follows = new ArrayList<Follow>();
        Cursor cursor = null;
        // type must be 0, 1 or 2; any other value leaves cursor null before the loop below.
        if (type == 2) {
            // Mutual follows: rows a where myid is followed (a.uid = myid), joined to users that
            // myid follows (b.cuid = myid) through a.cuid = b.uid.
            cursor = db.rawQuery("select * from follow as a join (select uid,cuid from follow where cuid = ?) as b where a.uid =? and a.cuid=b.uid",
                    new String[]{myid, myid});
        } else if (type == 1) {
            // Users that myid follows.
            cursor = db.rawQuery("select * from follow where cuid = ?",
                    new String[]{myid});
        } else if (type == 0) {
            // Users that follow myid.
            cursor = db.rawQuery("select * from follow where uid = ?",
                    new String[]{myid});
        }
        while (cursor.moveToNext()) {
            String uid = "";
            // For type 0 the other user is in cuid because uid holds myid; the other types take it
            // from uid.
            if (type == 0) {
                uid = cursor.getString(cursor.getColumnIndex("cuid"));
            } else {
                uid = cursor.getString(cursor.getColumnIndex("uid"));
            }
            Follow follow = new Follow(uid,
                    cursor.getString(cursor.getColumnIndex("icon")),
                    cursor.getString(cursor.getColumnIndex("nickname")),
                    cursor.getInt(cursor.getColumnIndex("sex")),
                    cursor.getInt(cursor.getColumnIndex("age")),
                    cursor.getString(cursor.getColumnIndex("signtext")));
            follows.add(follow);
        }
        return follows;
    }

    /**
     * 清空所有关注
     */
    public void delFollow() {
        db.execSQL("DELETE FROM follow");
    }

    /**
     * 删除单个关注
     */
    public void deloneFollow(String cuid, String cuid2, Handler handler) {
        // status "-1" asks Util.Follow to remove the follow; cuid is the follower and cuid2 the
        // followed user.
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("uid", cuid));
        list.add(new BasicNameValuePair("cuid", cuid2));
        list.add(new BasicNameValuePair("status", "-1"));
        int r = Util.Follow(list);
        // Only a result of 1 removes the local row and sends what 4; any other result sends what 3
        // and keeps the row.
        if (r == 1) {
            db.execSQL("DELETE FROM follow where uid = ? and cuid = ?",
                    new String[]{cuid2, cuid});
            handler.sendEmptyMessage(4);
        } else {
            handler.sendEmptyMessage(3);
        }

    }

    /**
     * 缓存背景
     */
    public void addBg(int bg_id, String url) {
        if (!checkDB()) {
            return;
        }
        // Maps a background id to its image URL for getBgImg.
        db.execSQL("INSERT INTO bg(bg_id,bg_img)VALUES(?,?)",
                new String[]{bg_id+ "", url});
    }

    /**
     * 获取所有背景
     * @return
     */
    public List<Bg> getAllBg() {
        // Returns every cached background; db must already be open.
        List<Bg> bgs = new ArrayList<Bg>();
        Cursor cursor = db.rawQuery("SELECT * FROM bg",
                new String[]{});
        while (cursor.moveToNext()) {
            Bg bg = new Bg(
                    cursor.getInt(cursor.getColumnIndex("bg_id")),
                    cursor.getString(cursor.getColumnIndex("bg_img")));
            bgs.add(bg);
        }
        return bgs;
    }

    /**
     * 查询背景图片
     * @param bg_id
     * @return
     */
    public String getBgImg(int bg_id) {
        String img = "";
        // The last matching row wins; "" when the id is not cached.
        Cursor cursor = db.rawQuery("SELECT bg_img FROM bg WHERE bg_id = ?",new String[]{bg_id + ""});
        while (cursor.moveToNext()) {
            img = cursor.getString(cursor.getColumnIndex("bg_img"));
        }
        return img;
    }

    /**
     * 缓存等级相关
     */
    public void savaLevel(int min, int max, int level) {
        if (!checkDB()) {
            return;
        }
        // Each row is one level band: level_grade applies to values from level_min to level_max,
        // both inclusive.
        db.execSQL("INSERT INTO level(level_min,level_max,level_grade)VALUES(?,?,?)",
                new Integer[]{min,max,level});
    }
    /**
     * 获取等级
     */
    public int getLevel(int number) {
        int level = 0;
        // Finds the band that contains number. Example with bands (0–99 → 1) and (100–299 → 2):
        // 150 gives 2, and 300 gives the default 0.
        Cursor cursor = db.rawQuery("SELECT level_grade FROM level WHERE level_min <= ? AND level_max >= ?",new String[]{String.valueOf(number), String.valueOf(number)});
        // Only the first matching row is used if bands overlap.
        if (cursor != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex("level_grade");
            level = cursor.getInt(columnIndex);
        }
        cursor.close();
        return level;
    }
    /**
     * 获取等级2
     */
    public Level getLevel2(int number) {
        Level le = new Level();
        // Same band search as getLevel but keeps grade and bounds; with overlapping bands the last
        // row wins, and with no match the Level keeps its defaults.
        Cursor cursor = db.rawQuery("SELECT level_grade,level_min,level_max FROM level WHERE level_min <= ? AND level_max >= ?",new String[]{String.valueOf(number), String.valueOf(number)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                le.setLevel(cursor.getInt(cursor.getColumnIndex("level_grade")));
                le.setMin(cursor.getInt(cursor.getColumnIndex("level_min")));
                le.setMax(cursor.getInt(cursor.getColumnIndex("level_max")));
            }
            cursor.close();
        }
        return le;
    }
    /**
     * 获取等级最小值
     */
    public int getmin(int level) {
        int min = 0;
        // Returns the lower bound of the given grade, or 0 if the grade is not cached.
        Cursor cursor = db.rawQuery("SELECT level_min FROM level WHERE level_grade = ?",new String[]{String.valueOf(level)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                min = cursor.getInt(cursor.getColumnIndex("level_min"));
            }
        }
        return min;
    }
    /**
     * 获取等级最大值
     */
    public int getmax(int level) {
        int max = 0;
        // Reads level_min of the next grade, the value at which the given grade ends. Example:
        // grade 1 with grade 2 starting at 100 gives 100; the highest grade gives 0.
        Cursor cursor = db.rawQuery("SELECT level_min FROM level WHERE level_grade = ?",new String[]{String.valueOf(level + 1)});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                max = cursor.getInt(cursor.getColumnIndex("level_min"));
            }
        }
        return max;
    }
    /**
     * 缓存商品
     */
    public void savaGoods(int id, int money, String content, String img) {
        if (!checkDB()) {
            return;
        }
        // This overload writes no type, so the row keeps the column's default, which decides
        // whether delGoods removes it.
        db.execSQL("INSERT INTO goods(goid,content,img,money)VALUES(?,?,?,?)",
                new String[]{id+"",content,img, ""+money});

    }
    /**
     * 缓存带类型的商品
     */
    public void savaGoods(int id, int money, String content, String img, int type) {
        if (!checkDB()) {
            return;
        }
        // Typed goods are the ones getGoods(type) selects.
        db.execSQL("INSERT INTO goods(goid,content,img,money,type)VALUES(?,?,?,?,?)",
                new String[]{id+"",content,img, ""+money,type+""});

    }
    /**
     * 删除商品
     */
    public void delGoods() {
        if (!checkDB()) {
            return;
        }
        // Removes only goods whose type is greater than 0.
        db.delete("goods", "type > ?", new String[]{"0"});
    }
    /**
     * 更新价格
     */
    public void upDateGood(int money, int goid) {
        // Changes the price of every row with this goid; db must already be open.
        db.execSQL("UPDATE goods SET money = ? WHERE goid = ?",
                new Object[]{money,goid});
        Logg.d(TAG , "upDateGood: 数据更新成功！");
    }
    /**
     * 获取商品
     */
    public Good getGoodImg(int id) {
        Good good = new Good();
        // The last matching row fills the Good; with no match an empty Good is returned.
        Cursor cursor = db.rawQuery("SELECT * FROM goods WHERE goid = ?",new String[]{id + ""});
        while (cursor.moveToNext()) {
            // The id comes from the argument, not the row, since the query already matched it.
            good.setId(id + "");
            good.setContent(cursor.getString(cursor.getColumnIndex("content")));
            good.setImg(cursor.getString(cursor.getColumnIndex("img")));
            good.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
        }
        return good;
    }
    /**
     * 获取商品
     */
    public Good getGoodMoney(int money) {
        Good good = new Good();
        // Looks goods up by price; if several share the price, the last row read wins.
        Cursor cursor = db.rawQuery("SELECT * FROM goods WHERE money = ?",new String[]{money + ""});
        while (cursor.moveToNext()) {
            good.setId(cursor.getString(cursor.getColumnIndex("goid")));
            good.setContent(cursor.getString(cursor.getColumnIndex("content")));
            good.setImg(cursor.getString(cursor.getColumnIndex("img")));
            good.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
        }
        return good;
    }
    /**
     * 获取所有商品
     */
    public List<Good> getGoods(int type) {
        List<Good> goods = new ArrayList<Good>();
        // Goods of one type in table order.
        Cursor cursor = db.rawQuery("SELECT * FROM goods WHERE type = ?",new String[]{type+""});
        while (cursor.moveToNext()) {
            Good good = new Good();
            good.setId(cursor.getString(cursor.getColumnIndex("goid")));
            good.setContent(cursor.getString(cursor.getColumnIndex("content")));
            good.setImg(cursor.getString(cursor.getColumnIndex("img")));
            good.setMoney(cursor.getInt(cursor.getColumnIndex("money")));
            goods.add(good);
        }
        return goods;
    }
    /**
     * 保存自己相关
     */
    public void savaMyLevel(String username, int active, int charm, int rich) {
        if (!checkDB()) {
            return;
        }
        // Always inserts; hasMyLevel reports whether a row exists, and the up* methods below only
        // update existing rows.
        db.execSQL("INSERT INTO mylevel(my_id,active,charm,rich)VALUES(?,?,?,?)",
                new Object[]{username,active,charm,rich});
    }
    /**
     * 获取自己相关
     */
    public void getMyLevel(String username, Handler handler) {
        Level level = new Level();
        Cursor cursor = db.rawQuery("SELECT active,charm,rich FROM mylevel WHERE my_id = ?",new String[]{username});
        while (cursor.moveToNext()) {
            level.setActive(cursor.getInt(cursor.getColumnIndex("active")));
            level.setCharm(cursor.getInt(cursor.getColumnIndex("charm")));
            level.setRich(cursor.getInt(cursor.getColumnIndex("rich")));
        }
        cursor.close();
        // Level comes from the sum of the three scores. Example: active 10, charm 20 and rich 30
        // give 60, which is looked up in the level bands.
        int active = level.getActive() + level.getCharm() + level.getRich();
        // If my_id has no row the sum is 0, and the band that contains 0 is used.
        Level le = getLevel2(active);
        level.setLevel(le.getLevel());
        level.setMin(le.getMin());
        level.setMax(le.getMax());
        // The result goes back as what 5 with the Level in obj, so the caller reads it in its
        // Handler.
        Message msg = new Message();
        msg.what = 5;
        msg.obj = level;
        handler.sendMessage(msg);
    }
    /**
     * 更新活跃
     */
    public void upActive(String username, int active) {
        // The three up* methods each overwrite one score column; with no row for my_id nothing
        // changes.
        db.execSQL("UPDATE mylevel SET active= ? WHERE my_id = ?",
                new Object[]{active, username});
    }
    /**
     * 更新魅力
     */
    public void upCharm(String username, int charm) {
        db.execSQL("UPDATE mylevel SET charm= ? WHERE my_id = ?",
                new Object[]{charm, username});
    }
    /**
     * 更新富豪
     */
    public void upRich(String username, int active) {
        db.execSQL("UPDATE mylevel SET rich= ? WHERE my_id = ?",
                new Object[]{active, username});
    }

    /**
     * 保存点赞对象
     */
    public void savaZan(String did, int iszan,String my_id) {
        if (!checkDB()) {
            return;
        }
        // One row per post id and user; the first call inserts a like, and later calls flip it.
        Cursor cursor = db.rawQuery("select iszan from zan where did =? and my_id =?",
                new String[]{did, my_id});
        if (cursor.moveToNext()) {
            int  iszanzhuangtai = cursor.getInt(cursor.getColumnIndex("iszan"));
            // Flips 0 to 1 and 1 to 0; any other stored value is left unchanged. The iszan
            // argument is not used.
            if (iszanzhuangtai == 0) {
                db.execSQL("UPDATE zan SET iszan = ? where did=? and my_id = ?",
                        new Object[]{1,did,my_id});
            } else if (iszanzhuangtai == 1) {
                db.execSQL("UPDATE zan SET iszan = ? where did=? and my_id = ?",
                        new Object[]{0,did,my_id});
            }
        } else {
            // New rows start liked (iszan 1) with state 0, which marks them for getAllZan to pick
            // up.
            db.execSQL("INSERT INTO zan(did,iszan,state,my_id)VALUES(?,?,?,?)",
                    new Object[]{did,1,0,my_id});
        }
        cursor.close();
    }

    /**
     * 获取赞
     */
    public int getZan(String did,String my_id) {
        Cursor cursor = db.rawQuery("select iszan from zan where did =? and my_id =?",
                new String[]{did,my_id});
        int iszan = 0;
        if (cursor.moveToNext()) {
            iszan = cursor.getInt(cursor.getColumnIndex("iszan"));
        }
        cursor.close();
        return iszan;
    }

    /**
     * 查询没有上传赞心
     */
    public List<Zan> getAllZan(String my_id) {
        List<Zan> zans = new ArrayList<Zan>();
        // Pending likes: liked (iszan 1) and not yet sent (state 0).
        Cursor cursor = db.rawQuery("select did,iszan from zan where my_id =? and iszan = 1 and state = 0",
                new String[]{my_id});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Zan zan = new Zan();
                zan.setDid(cursor.getString(cursor.getColumnIndex("did")));
                zan.setZan(cursor.getInt(cursor.getColumnIndex("iszan")));
                // Each row is marked sent (state 1) while the list is built, so a second call
                // returns only rows added since.
                UpZan(zan.getDid(),my_id);
                zans.add(zan);
            }
            cursor.close();
        }
        // Pending views from the see table are appended after the likes, each with only did and
        // see set.
        cursor = db.rawQuery("select did,issee from see where my_id =? and state = 0",
                new String[]{my_id});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Zan zan = new Zan();
                zan.setDid(cursor.getString(cursor.getColumnIndex("did")));
                zan.setSee(cursor.getInt(cursor.getColumnIndex("issee")));
                // Views are marked sent the same way as likes.
                UpSee(zan.getDid(),my_id);
                zans.add(zan);
            }
            cursor.close();
        }
        return zans;
    }
    /**
     * 更新赞数据为已经提交了
     */
    public void UpZan(String did,String my_id) {
        db.execSQL("UPDATE zan SET state= 1 WHERE did = ? and my_id = ? ",
                new String[]{did,my_id});
    }
    /**
     * 更新看数据为已经提交了
     */
    public void UpSee(String did,String my_id) {
        db.execSQL("UPDATE see SET state= 1 WHERE did = ? and my_id = ? ",
                new String[]{did,my_id});
    }
    /**
     * 查询没有上传赞心2
     */
    public List<Zan> getAllZan2(String my_id) {
        List<Zan> zans = new ArrayList<Zan>();
        // The union joins likes to views and views to likes on did, with both tables limited to
        // my_id.
        Cursor cursor = db.rawQuery("select zan.did,see.did,zan.iszan,see.issee from zan " +
                        "left outer join see on zan.did = see.did where zan.my_id =? and see.my_id = ? " +
                        "union " +
                        "select zan.did,see.did,zan.iszan,see.issee from see "+
                        "left outer join zan on zan.did = see.did where zan.my_id =? and see.my_id = ?",
                new String[]{my_id,my_id,my_id,my_id});
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Zan zan = new Zan();

                cursor.getInt(cursor.getColumnIndex("zan.iszan"));
                cursor.getInt(cursor.getColumnIndex("see.issee"));
                cursor.getString(cursor.getColumnIndex("zan.did"));
                cursor.getString(cursor.getColumnIndex("see.did"));

                zans.add(zan);
            }
            cursor.close();
        }

        return zans;
    }

    /**
     * 保存看过的信息
     */
    public void savaSee(String did, int iszan, String my_id) {
        if (!checkDB()) {
            return;
        }
        // Marks a post as seen once; an existing row is kept with its first time.
        Cursor cursor = db.rawQuery("select issee from see where did =? and my_id =?",
                new String[]{did, my_id});
        // New rows store issee 1, state 0 for getAllZan and the current time in milliseconds for
        // delSee. The iszan argument is not used.
        if (!cursor.moveToNext()) {
            db.execSQL("INSERT INTO see(did,issee,state,time,my_id)VALUES(?,?,?,?,?)",
                    new Object[]{did,1,0,System.currentTimeMillis(),my_id});
        }
    }

    /**
     * 获取看过的信息
     */
    public int getSee(String did,String my_id) {
        Cursor cursor = db.rawQuery("select issee from see where did =? and my_id =?",
                new String[]{did,my_id});
        // Returns the stored issee, or 0 when the post was never seen.
        if (cursor.moveToNext()) {
            return cursor.getInt(cursor.getColumnIndex("issee"));
        }
        return 0;
    }

    /**
     * 清除3天前的浏览记录
     */
    public void delSee() {
        // 259200000 ms is 3 × 24 × 3600 × 1000, three days, measured against the millisecond time
        // saved by savaSee.
        db.execSQL("DELETE FROM see where ?-time > 259200000",
                new Long[]{System.currentTimeMillis()});
    }

    /**
     * 缓存话题
     */
    public void addTopic(String title, String expla, String url, int type) {
        // Stores the description as given; getTopics turns each '&' into a line break when it
        // reads it.
        db.execSQL("INSERT INTO topic(title,descinfo,img,type)VALUES(?,?,?,?)",
                new Object[]{title,expla,url,type});
    }

    /**
     * 获取缓存的话题
     */
    public List<Data_Topic >getTopics() {
        List<Data_Topic> topics = new ArrayList<Data_Topic>();
        Cursor cursor = db.rawQuery("select * from topic",new String[]{});
        while (cursor.moveToNext()) {
            Data_Topic topic = new Data_Topic();
            topic.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            String explan = cursor.getString(cursor.getColumnIndex("descinfo"));
            // Example: "a&b" comes back as "a", a newline, then "b".
            topic.setExplanation(explan.replace("&","\n"));
            topic.setImgbg(cursor.getString(cursor.getColumnIndex("img")));
            int type = cursor.getInt(cursor.getColumnIndex("type"));
            // type 1 uses R.drawable.bdzy_pic and type 2 R.drawable.bdzy_video; any other type
            // leaves img unset.
            if (type == 1) {
                topic.setImg(R.drawable.bdzy_pic);
            } else if (type == 2) {
                topic.setImg(R.drawable.bdzy_video);
            }
            topics.add(topic);
        }
        return topics;
    }

    /**
     * 清除话题
     */
    public void delTopic() {
        // "where 1=1" matches every row, so the whole topic cache is cleared.
        db.execSQL("Delete from topic where 1=1");
    }

    /**
     * 缓存一个首页数据
     */
    public void addTopUser(TopUser user) {
        // issel is always stored as 0; the column name nikename is also used by the read queries.
        db.execSQL("INSERT INTO topuser(uid,nikename,icon,pop,issel,sex)VALUES(?,?,?,?,?,?)",
                new Object[]{user.getUid(),user.getNickname(),user.getIcon(),user.getPop(),0,user.getSex()});
    }

    /**
     * 获取缓存数据
     */
    public List<TopUser> getTopUser(int sex) {
        List<TopUser> topUsers = new ArrayList<TopUser>();
        // Excludes users whose sex equals the argument, with the highest pop first. Example:
        // passing 1 returns only rows whose sex is not 1.
        Cursor cursor = db.rawQuery("select * from topuser where sex != ? order by pop DESC",
                new String[]{sex+""});

        while (cursor.moveToNext()) {
            TopUser topuser = new TopUser();
            topuser.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            topuser.setNickname(cursor.getString(cursor.getColumnIndex("nikename")));
            topuser.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            topuser.setPop(cursor.getInt(cursor.getColumnIndex("pop")));
            topuser.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
            topUsers.add(topuser);
        }
        return topUsers;
    }

    /**
     * 获取缓存数据
     */
    public List<TopUser> getTopUser2(int sex) {
        List<TopUser> topUsers = new ArrayList<TopUser>();
        // Same query and mapping as getTopUser.
        Cursor cursor = db.rawQuery("select * from topuser where sex != ? order by pop DESC",
                new String[]{sex+""});

        while (cursor.moveToNext()) {
            TopUser topuser = new TopUser();
            topuser.setUid(cursor.getString(cursor.getColumnIndex("uid")));
            topuser.setNickname(cursor.getString(cursor.getColumnIndex("nikename")));
            topuser.setIcon(cursor.getString(cursor.getColumnIndex("icon")));
            topuser.setPop(cursor.getInt(cursor.getColumnIndex("pop")));
            topuser.setSex(cursor.getInt(cursor.getColumnIndex("sex")));
            topUsers.add(topuser);
        }

        return topUsers;
    }

    /**
     * 清除缓存首页
     */
    public void delTopUser() {
        // Clears all cached home-page users.
        db.execSQL("Delete from topuser where 1=1");
    }

    /**
     * 拿到所有优惠券
     * @param id
     * @return
     */
    public List<Coupon> getConpon(String id) {
        List<Coupon> coupons = new ArrayList<Coupon>();
        // The current time is formatted by TimeUtil; the expiry check reads its month at
        // characters 5–6 and its day at 8–9.
        String time = TimeUtil.getTime(System.currentTimeMillis() + "");
        // Lower types come first, and within a type the newest id first; stored type 11 rows sort
        // after the others.
        Cursor cursor = db.rawQuery("select * from coupon where my_id = ? order by type asc,id desc",
                new String[]{id});
        while (cursor.moveToNext()) {
            Coupon coupon = new Coupon();
            coupon.setId(cursor.getInt(cursor.getColumnIndex("id")));
            coupon.setVname(cursor.getString(cursor.getColumnIndex("vname")));
            coupon.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
            coupon.setVrange(cursor.getInt(cursor.getColumnIndex("vrange")));
            coupon.setDeadline(cursor.getString(cursor.getColumnIndex("deadline")));
            coupon.setType(cursor.getInt(cursor.getColumnIndex("type")));
            coupon.setTime(cursor.getString(cursor.getColumnIndex("time")));
            //判断是否过期
            String deadline = coupon.getDeadline();
            // deadline must use the same layout as the formatted time, or the substring and parse
            // calls fail.
            int deamonth = Integer.parseInt(deadline.substring(5, 7));
            int nomonth = Integer.parseInt(time.substring(5, 7));
            int deaday = Integer.parseInt(deadline.substring(8, 10));
            int noday = Integer.parseInt(time.substring(8, 10));
            // Only month and day are compared. Example: with equal months, a current day one past
            // the deadline day sets type 10; the change is made only on the returned object.
            if (nomonth > deamonth || (nomonth == deamonth && noday > deaday)) {
                coupon.setType(10);
            }
            coupons.add(coupon);
        }
        return coupons;
    }

    /**
     * 获取可用的优惠券
     * @param id
     * @return
     */
    public List<Coupon> getConpon(String id, int lever, int vrange,String deadline) {
        List<Coupon> coupons = new ArrayList<Coupon>();
        // Usable coupons for my_id: vrange at most the given value, type equal to lever, and
        // deadline not before the given string.
        Cursor cursor = db.rawQuery("select * from coupon where my_id = ? and vrange<=? and type =? and deadline>=?",
                new String[]{id,""+vrange,""+lever,deadline});
        while (cursor.moveToNext()) {
            Coupon coupon = new Coupon();
            coupon.setId(cursor.getInt(cursor.getColumnIndex("id")));
            coupon.setVname(cursor.getString(cursor.getColumnIndex("vname")));
            coupon.setPrice(cursor.getInt(cursor.getColumnIndex("price")));
            coupon.setVrange(cursor.getInt(cursor.getColumnIndex("vrange")));
            coupon.setDeadline(cursor.getString(cursor.getColumnIndex("deadline")));
            coupon.setType(cursor.getInt(cursor.getColumnIndex("type")));
            coupon.setTime(cursor.getString(cursor.getColumnIndex("time")));
            coupons.add(coupon);
        }
        return coupons;
    }

    /**
     * 缓存优惠券
     * @param coupon
     * @param id
     */
    public void addConpon(Coupon coupon, String id) {
        // The coupon's own id is not written; the row id is assigned by the database and later
        // read back in getConpon.
        db.execSQL("INSERT INTO coupon(vname,price,vrange,deadline,type,time,my_id)VALUES(?,?,?,?,?,?,?)",
                new Object[]{coupon.getVname(),coupon.getPrice(),coupon.getVrange(),
                coupon.getDeadline(),coupon.getType(),coupon.getTime(),id});
    }

    /**
     * 查询最近的一张优惠券结束时间
     * @param id
     * @return
     */
    public String getEndTime(String id) {
        // The newest coupon by id decides; "" when my_id has none.
        Cursor cursor = db.rawQuery("select deadline from coupon where my_id = ? order by id desc LIMIT 1",
                new String[]{id});
        if (cursor.moveToNext()) {
            String endTime = cursor.getString(cursor.getColumnIndex("deadline"));
            return endTime;
        }
        return "";
    }

    /**
     * 查询卷金额
     * @param id
     * @param deadtime
     * @return
     */
    public int getPrice(String id,String deadtime) {
        // type<10 leaves out coupons stored with type 10 or the deleted type 11; returns 0 when
        // nothing matches.
        Cursor cursor = db.rawQuery("select price from coupon where my_id = ? and deadline>=? and type<10 order by id desc LIMIT 1",
                new String[]{id,deadtime});
        if (cursor.moveToNext()) {
            int price = cursor.getInt(cursor.getColumnIndex("price"));
            return price;
        }
        return 0;
    }

    /**
     * 将优惠券标记为已删除
     */
    public void delConpon(String id, int couid) {
        // Soft delete: type 11 keeps the row but removes it from getPrice and from type-filtered
        // searches.
        db.execSQL("UPDATE coupon SET type=11 where id = ? and my_id = ?",
                new Object[]{couid,id});

    }
    /**
     * 删除所有优惠券
     */
    public void delallConpon(String id) {
        db.execSQL("DELETE FROM coupon where my_id = ?",
                new String[]{id});
    }

    /**
     * 符合条件的优惠券总数
     */
    public Long queConpon(String id, int lever, int level, String s) {
        // Unlike getConpon, the second argument bounds vrange here and the third must equal type.
        Cursor cursor = db.rawQuery("select count(*) from coupon where my_id = ? and vrange<=? and type =? and deadline>=?",
                new String[]{id,""+lever,""+level,s});
        // count(*) always returns one row, so moveToFirst always succeeds.
        cursor.moveToFirst();
        return cursor.getLong(0);
    }

    /**
     * 是否已保存自己相关
     */
    public boolean hasMyLevel(String username) {
        // Only the presence of a row matters; the cursor is closed before returning.
        Cursor cursor = db.rawQuery("SELECT id FROM mylevel WHERE my_id = ?", new String[]{username});
        boolean has = cursor.moveToNext();
        cursor.close();
        return has;
    }
}
