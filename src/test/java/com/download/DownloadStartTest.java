package com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadStartTest {

    @Test
    public void startButtonDownloadsTheWholeFile() throws Exception {
        DemoScreen screen = new DemoScreen();
        byte[] data = DemoScreen.bytes(3_000_001, 1);
        screen.server.putFile(DemoScreen.URL0, data);

        screen.click(0, 0);
        DemoScreen.waitFor(() -> screen.types().contains(DownloadManager.MSG_DOWNLOAD_SUCCESS));

        Bundle done = screen.broadcasts.get(screen.broadcasts.size() - 1);
        assertEquals("0", done.getString(DownloadManager.TAG_DOWNLOAD_KEY));
        assertArrayEquals(data, Files.readAllBytes(new File(done.getString(DownloadManager.TAG_DOWNLAOD_PATH)).toPath()));
        List<Integer> types = screen.types();
        assertEquals(DownloadManager.MSG_DOWNLOAD_START, (int) types.get(0));
        assertTrue(screen.count(DownloadManager.MSG_DOWNLOAD_UPDATE_PROGRESS) > 10);
        // the screen's handler got the same messages: the row shows the last progress sent
        assertEquals(String.valueOf(screen.lastProgress()), screen.progressText(0));
        assertEquals("下载完成！key=0", ShadowToast.getTextOfLatestToast());
        // a finished task leaves status 6 and no thread records
        assertTrue(DownloadDatabase.getInstance(screen.activity).getThreadInfos(DemoScreen.URL0).isEmpty());
        assertEquals(null, DownloadDatabase.getInstance(screen.activity).getDownloadItem(DemoScreen.URL0));
    }
}
