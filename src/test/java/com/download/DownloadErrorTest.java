package com.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DownloadErrorTest {

    @Test
    public void refusedFileIsRetriedAsAllowedThenDropped() throws Exception {
        DemoScreen screen = new DemoScreen();
        // the stand-in has no file under URL5: every request is refused (404)
        screen.manager.setThreadRetryCount(0);
        screen.manager.setRetryCount(1);
        DownloadDatabase db = DownloadDatabase.getInstance(screen.activity);

        screen.click(5, 0);
        DemoScreen.waitFor(() -> screen.count(DownloadManager.MSG_DOWNLOAD_ERROR) >= 1);
        Thread.sleep(300);
        DemoScreen.idle();
        // both refused blocks end in one report, not one per thread
        assertEquals(screen.types().toString(), 1, screen.count(DownloadManager.MSG_DOWNLOAD_ERROR));
        Bundle first = screen.broadcasts.get(screen.broadcasts.size() - 1);
        assertFalse(first.containsKey(DownloadManager.TAG_DOWNLAOD_DISCARD));
        assertEquals("下载失败！key=5", ShadowToast.getTextOfLatestToast());
        assertEquals(7, db.getDownloadItem(DemoScreen.URL5).getStatus());
        assertEquals(1, db.getRetryCount(DemoScreen.URL5));

        // the one retry the settings allow fails too: the task is dropped
        screen.click(5, 0);
        DemoScreen.waitFor(() -> screen.count(DownloadManager.MSG_DOWNLOAD_ERROR) == 2);
        Bundle last = screen.broadcasts.get(screen.broadcasts.size() - 1);
        assertTrue(last.getBoolean(DownloadManager.TAG_DOWNLAOD_DISCARD));
        assertEquals(2, screen.count(DownloadManager.MSG_DOWNLOAD_START));
        assertNull(db.getDownloadItem(DemoScreen.URL5));
    }
}
