package com.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class DownloadRestartTest {

    @Test
    public void pausedDownloadContinuesAfterTheManagerRestarts() throws Exception {
        DemoScreen before = new DemoScreen();
        byte[] data = DemoScreen.bytes(3_000_000, 4);
        before.server.putFile(DemoScreen.URL0, data);
        before.startThenPress(0, DemoScreen.URL0, 1);
        DemoScreen.waitFor(() -> before.types().contains(DownloadManager.MSG_DOWNLOAD_PAUSE));
        long stored = before.storedProgress(DemoScreen.URL0);

        // a new process: new manager and database objects over the same data.db
        DemoScreen after = new DemoScreen();
        assertEquals(3, DownloadDatabase.getInstance(after.activity).getDownloadItem(DemoScreen.URL0).getStatus());
        assertEquals(stored, after.storedProgress(DemoScreen.URL0));
        after.server.putFile(DemoScreen.URL0, after.changedWhereStored(DemoScreen.URL0, data));
        after.clickContinueAll();
        DemoScreen.waitFor(() -> after.types().contains(DownloadManager.MSG_DOWNLOAD_SUCCESS));
        String path = after.broadcasts.get(after.broadcasts.size() - 1).getString(DownloadManager.TAG_DOWNLAOD_PATH);
        assertArrayEquals(data, Files.readAllBytes(new File(path).toPath()));
    }
}
