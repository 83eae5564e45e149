package com.pellelor.quyue.util;

import java.io.File;

/** What a screen hears of the app-update download (see DownloadService). */
public interface DI {
    void progress(int i);

    void downSuccess(File file);
}
