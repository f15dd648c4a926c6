/*
 * Timer job that, while its Downloader is PROCESSING, samples the byte count and reports a
 * ProcessInfo to the download callback; the first sample only primes lastBytes, so reports begin
 * from the second tick.
 */
package com.selsarix.libs.upgrader.core.downloader.httpdownload;

import com.selsarix.libs.upgrader.core.downloader.data.ProcessInfo;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {
    public float lastBytes = -1;
    public float currentBytes = -1;
    public final Downloader downloader;

    public ProgressTask(Downloader downloader) {
        this.downloader = downloader;
    }

    @Override
    public void run() {
        if (Downloader.getState(downloader) == Downloader.DOWNLOADER_STATE.PROCESSING) {
            currentBytes = downloader.getCurrentBytes();
            if (lastBytes == -1) {
                lastBytes = currentBytes;
            } else {
                // Byte gain since the previous tick, halved: samples of 1000 and then 5000 give a
                // speed of 2000.
                float speed = (currentBytes - lastBytes) / 2.0f;
                lastBytes = currentBytes;

                // 下载中回调进度
                if (downloader.downloadCallback != null) {
                    ProcessInfo processInfo = new ProcessInfo();
                    processInfo.current = (long) currentBytes;
                    processInfo.length = Downloader.getLength(downloader);
                    processInfo.speed = speed;
                    // Share of the Downloader's length, truncated by the int cast: 5000 of 20000
                    // bytes gives 25.
                    processInfo.percent = (int) (currentBytes * 100.0f / (float) Downloader.getLength(downloader));

                    downloader.downloadCallback.onProcessInfo(Downloader.getTask(downloader), processInfo);
                }
            }
        }

    }
}
