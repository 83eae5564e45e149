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
    public void startButtonDownloadsTheWholeFileInTwoBlocks() throws Exception {
        DemoScreen screen = new DemoScreen();
        byte[] data = DemoScreen.bytes(3_000_001, 1);
        screen.server.putFile(DemoScreen.URL0, data);
        final List[] blocks = new List[1];

        screen.click(0, 0);
        DemoScreen.waitFor(() -> {
            List b = DownloadDatabase.getInstance(screen.activity).getThreadInfos(DemoScreen.URL0);
            if (!b.isEmpty()) {
                blocks[0] = b;
            }
            return screen.types().contains(DownloadManager.MSG_DOWNLOAD_SUCCESS);
        });

        // the item's two threads split the file, the last block ends at the last byte
        assertEquals(2, blocks[0].size());
        DownloadBlock first = (DownloadBlock) blocks[0].get(0), last = (DownloadBlock) blocks[0].get(1);
        assertEquals(0, first.getStartPos());
        assertEquals(first.getEndPos() + 1, last.getStartPos());
        assertEquals(data.length - 1, last.getEndPos());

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
