package com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DownloadPauseTest {

    private static byte[] file(DemoScreen screen) throws Exception {
        String path = screen.broadcasts.get(screen.broadcasts.size() - 1).getString(DownloadManager.TAG_DOWNLAOD_PATH);
        return Files.readAllBytes(new File(path).toPath());
    }

    @Test
    public void pausedDownloadContinuesWhereItStopped() throws Exception {
        DemoScreen screen = new DemoScreen();
        byte[] data = DemoScreen.bytes(3_000_000, 2);
        screen.server.putFile(DemoScreen.URL4, data);

        screen.startThenPress(4, DemoScreen.URL4, 1);
        DemoScreen.waitFor(() -> screen.types().contains(DownloadManager.MSG_DOWNLOAD_PAUSE));
        assertEquals("下载已被暂停!", ShadowToast.getTextOfLatestToast());
        assertEquals(3, DownloadDatabase.getInstance(screen.activity).getDownloadItem(DemoScreen.URL4).getStatus());
        long stored = screen.storedProgress(DemoScreen.URL4);
        assertTrue(stored > 0 && stored < data.length);
        // the item's two threads split the file, the last block ends at the last byte
        List blocks = DownloadDatabase.getInstance(screen.activity).getThreadInfos(DemoScreen.URL4);
        assertEquals(2, blocks.size());
        DownloadBlock first = (DownloadBlock) blocks.get(0), last = (DownloadBlock) blocks.get(1);
        assertEquals(0, first.getStartPos());
        assertEquals(first.getEndPos() + 1, last.getStartPos());
        assertEquals(data.length - 1, last.getEndPos());

        // the bytes already fetched change on the server: a resumed download doesn't fetch them again
        screen.server.putFile(DemoScreen.URL4, screen.changedWhereStored(DemoScreen.URL4, data));
        screen.clickContinueAll();
        DemoScreen.waitFor(() -> screen.types().contains(DownloadManager.MSG_DOWNLOAD_SUCCESS));
        assertArrayEquals(data, file(screen));
    }

    @Test
    public void stoppedDownloadStartsAgainFromZero() throws Exception {
        DemoScreen screen = new DemoScreen();
        byte[] data = DemoScreen.bytes(3_000_000, 3);
        screen.server.putFile(DemoScreen.URL4, data);

        screen.startThenPress(4, DemoScreen.URL4, 2);
        DemoScreen.waitFor(() -> screen.types().contains(DownloadManager.MSG_DOWNLOAD_STOP));
        assertEquals("下载被停止！key=4", ShadowToast.getTextOfLatestToast());
        assertEquals(4, DownloadDatabase.getInstance(screen.activity).getDownloadItem(DemoScreen.URL4).getStatus());
        byte[] changed = screen.changedWhereStored(DemoScreen.URL4, data);
        assertFalse(Arrays.equals(data, changed));

        screen.server.putFile(DemoScreen.URL4, changed);
        screen.click(4, 0);
        DemoScreen.waitFor(() -> screen.types().contains(DownloadManager.MSG_DOWNLOAD_SUCCESS));
        assertArrayEquals(changed, file(screen));
    }
}
