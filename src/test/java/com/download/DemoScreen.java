package com.download;

import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.download.demo.MainActivity;
import com.pellelor.yuemo.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/** Test support: the demo screen in a fresh process, its rows' buttons, and the "com.download" broadcasts it causes. */
class DemoScreen {

    /** The demo's own URLs (rows 0, 4 and 5 of MainActivity.downloadUrls). */
    static final String URL0 = "http://cdn.example/oversea/apk/DU-Battery-Saver.apk";
    static final String URL4 = "http://dl3.files.example/upload/ad/apk/24eb837f-1495-4062-9076-72fb5cf70b7a.apk";
    static final String URL5 = "http://dl0.files.example/upload/adsuspend/apk/5069f7cd-0b07-4e74-b40a-6412efb63332.apk";

    final StubServer server = StubServer.start();
    final MainActivity activity;
    final DownloadManager manager;
    /** Every broadcast bundle, in order. */
    final List<Bundle> broadcasts = new ArrayList<>();

    /** Forgets the singletons as a new process would, then starts the demo screen. */
    DemoScreen() throws Exception {
        forget(DownloadManager.class, "instance");
        forget(DownloadDatabase.class, "instance");
        forget(DownloadUtil.class, "prefs");
        forget(DownloadUtil.class, "connectivityManager");
        Downloader.maxRetryCount = 3;
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        manager = DownloadManager.getInstance(activity, "data.db");
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.add(intent.getExtras());
            }
        }, new IntentFilter(DownloadManager.RECEIVER_ACTION));
    }

    private static void forget(Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    static byte[] bytes(int size, long seed) {
        byte[] b = new byte[size];
        new Random(seed).nextBytes(b);
        return b;
    }

    View row(int index) {
        return activity.findViewById(index);
    }

    /** Buttons of a row: 0 start, 1 pause, 2 stop. */
    void click(int index, int button) {
        ViewGroup line = (ViewGroup) ((ViewGroup) row(index)).getChildAt(0);
        line.getChildAt(2 + button).performClick();
        idle();
    }

    /** The "continue all" button above the list. */
    void clickContinueAll() {
        ((ViewGroup) activity.getListView().getParent()).getChildAt(0).performClick();
        idle();
    }

    String progressText(int index) {
        return ((TextView) row(index).findViewById(R.bool.abc_config_actionMenuItemAllCaps)).getText().toString();
    }

    List<Integer> types() {
        List<Integer> t = new ArrayList<>();
        for (Bundle b : broadcasts) {
            t.add(b.getInt(DownloadManager.TAG_DOWNLOAD_TYPE));
        }
        return t;
    }

    int count(int type) {
        int n = 0;
        for (int t : types()) {
            n += t == type ? 1 : 0;
        }
        return n;
    }

    int lastProgress() {
        int p = -1;
        for (Bundle b : broadcasts) {
            if (b.getInt(DownloadManager.TAG_DOWNLOAD_TYPE) == DownloadManager.MSG_DOWNLOAD_UPDATE_PROGRESS) {
                p = b.getInt(DownloadManager.TAG_DOWNLAOD_PROGRESS);
            }
        }
        return p;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(2);
        }
        throw new AssertionError("timed out");
    }

    /** Starts a row's download and presses its pause button once some bytes are stored. */
    void startThenPress(int index, String url, int button) throws InterruptedException {
        click(index, 0);
        long end = System.currentTimeMillis() + 20000;
        while (storedProgress(url) == 0 && System.currentTimeMillis() < end) {
            Thread.sleep(1);
        }
        click(index, button);
    }

    /** A copy of data whose bytes already stored for url (by thread_info) are changed. */
    byte[] changedWhereStored(String url, byte[] data) {
        byte[] changed = data.clone();
        for (Object o : DownloadDatabase.getInstance(activity).getThreadInfos(url)) {
            DownloadBlock block = (DownloadBlock) o;
            for (long i = block.getStartPos(); i < block.getStartPos() + block.getCompleteSize(); i++) {
                changed[(int) i] ^= 0x55;
            }
        }
        return changed;
    }

    /** Sum of the stored thread_info progress of a URL. */
    long storedProgress(String url) {
        long sum = 0;
        for (Object o : DownloadDatabase.getInstance(activity).getThreadInfos(url)) {
            sum += ((DownloadBlock) o).getCompleteSize();
        }
        return sum;
    }
}
