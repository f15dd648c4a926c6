/*
 * Downloads one task's file over HTTP into a local file, resuming from a saved offset when the
 * partial file still matches. prepare() resolves the file length from the Content-Length header,
 * picks the save path, checks free space, and validates any existing partial file against the
 * task's stored byte-sum checksum to choose the resume offset. download() then opens the file at
 * that offset, requests the rest with a Range header, and writes 1024-byte chunks while advancing
 * the task's current offset and checksum. Failures set the retrying, timedOut and keepSavedFile
 * flags, which the finally block reads to either call download() again (possibly on the alternate
 * URL) or release resources. The stopped and cancelled flags, the latter set through
 * requestCancel(), are polled between chunks and before each retry.
 */
package app.upgrade.download.http;

import android.content.pm.ApplicationInfo;
import android.text.TextUtils;
import android.util.Log;

import app.upgrade.install.SystemUtils;

import com.selsarix.libs.upgrader.core.UpgraderManager;
import com.selsarix.libs.upgrader.core.downloader.data.DownloadError;
import com.selsarix.libs.upgrader.core.downloader.data.TableDownload;
import com.selsarix.libs.upgrader.core.downloader.data.TaskInfo;
import com.selsarix.libs.upgrader.core.downloader.httpdownload.Downloader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.SyncFailedException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;

public class HttpFileDownloader extends Downloader {

    /**
     * Polled once per chunk, before each retry, and between parseFileSize attempts; when seen, the
     * current operation ends with OnStopException.
     */
    public boolean stopped = false;
    /**
     * Set by requestCancel(); when noticed, the partial file at savePath is deleted and
     * OnDeleteException is thrown.
     */
    public boolean cancelled = false;
    /**
     * Filled by prepare(), directly or through ensureSavePath(); download() opens this path, so
     * prepare() must have run first.
     */
    public String savePath      = null;
    /**
     * Resources of the current attempt; each retry overwrites these three fields, and release()
     * closes whichever are current.
     */
    public HttpURLConnection connection = null;
    public InputStream inputStream = null;
    public DownloadFile outputFile = null;
    /**
     * timedOut and retrying are written by the catch blocks and read by the finally block of the
     * same call; download() clears both on entry.
     */
    public boolean timedOut = false;
    public boolean retrying = false;
    /**
     * Set only on SyncFailedException, so the finally block calls keep() on the file instead of
     * close().
     */
    public boolean keepSavedFile = false;
    public DownloadError lastError;
    /**
     * Not reset on entry to download(), so it counts timeouts across the chain of recursive
     * retries; it is cleared when switching to the alternate URL or when the limit is hit.
     */
    public int timeoutCount = 0;


    @Override
    public void download() throws OnStopException, OnDeleteException, OnErrorException {
        // The task carries the resume state: current offset and checksum are read here and updated
        // per chunk, so prepare() can verify the file on a later run.
        TableDownload mTask = getTask();
        keepSavedFile = false;
        retrying = false;
        timedOut = false;
        try {
            try {
                URL httpUrl;
                Log.i("xfk", "_process isHttpsDownload: " + mTask.isHttpsdownload());
                // The flag is flipped by the failure handling below and by getFileSize(), so later
                // attempts use getUrlex() instead of getUrl().
                if (!mTask.isHttpsdownload()) {
                    httpUrl = new URL(mTask.getUrl());
                } else {
                    httpUrl = new URL(mTask.getUrlex());
                }
                // The partial file is reopened with mode "rws" and positioned at the stored
                // offset, so new bytes land right after the ones already counted.
                outputFile = new DownloadFile(savePath, "rws");
                outputFile.seek(mTask.getCurrent());

                Log.d("xfk", "httpdownloader pointer:" + outputFile.getFilePointer() + "   current:" + mTask.getCurrent());

                connection = (HttpURLConnection) httpUrl.openConnection();
                // A stalled connect or read throws SocketTimeoutException, which is handled below
                // as a retryable failure.
                connection.setReadTimeout(10000);
                connection.setConnectTimeout(10000);
                Log.i("HttpDownloader", "ConnectTimeout 1000 * 10");

                // A Range header is sent only when resuming, e.g. current 4096 gives
                // "bytes=4096-".
                if (mTask.getCurrent() > 0)
                    connection.setRequestProperty("RANGE", "bytes=" + mTask.getCurrent() + "-");

                Log.i("xfk", "getResponseCode: " + connection.getResponseCode());
                // Once the alternate-URL flag is set, any status is accepted and its body read;
                // otherwise a status other than 200 or 206 goes to the else branch, which switches
                // URLs.
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK || connection.getResponseCode() == HttpURLConnection.HTTP_PARTIAL || mTask.isHttpsdownload()) {
                    inputStream = connection.getInputStream();
                    // A 200 reply to a ranged request carries the whole file, so writing restarts
                    // at byte 0 and both counters are zeroed to keep the checksum aligned with the
                    // file.
                    if (connection.getResponseCode() == HttpURLConnection.HTTP_OK && mTask.getCurrent() > 0) {
                        outputFile.seek(0);
                        mTask.setCurrent(0);
                        mTask.setCheckSum(0);
                    }
                    byte buffer[] = new byte[1024];
                    int size = 0;
                    int count = 0;

                    // Requires free space of twice the task length before writing; failure is
                    // reported as -1000.
                    if (!retrying && !hasEnoughSpace(mTask)) {
                        DownloadError error = new DownloadError();
                        error.errcode = -1000;
                        error.error = "savepath:" + mTask.getSavedir() + " filelength:" + mTask.getLength();
                        throw new OnErrorException(error);
                    }

                    // read() returns -1 at end of stream, ending the loop normally; the finally
                    // block then closes everything.
                    while ((size = inputStream.read(buffer)) > 0) {
                        if (stopped)
                            throw new OnStopException();

                        if (cancelled) {
                            if (savePath != null) {
                                File target = new File(savePath);
                                if (target.exists())
                                    target.delete();
                            }
                            throw new OnDeleteException();
                        }
                        // The chunk sum adds signed byte values, e.g. bytes 0x10 and 0xF0 give 16
                        // + -16 = 0; computeChecksum() uses the same arithmetic, so prepare() can
                        // verify the file later.
                        outputFile.write(buffer, 0, size);
                        int sbuff = 0;
                        for (int k = 0; k < size; k++)
                            sbuff += buffer[k];
                        mTask.setCheckSum(mTask.getCheckSum() + sbuff);
                        // The offset advances by the bytes actually read, not by the buffer
                        // length.
                        mTask.setCurrent(mTask.getCurrent() + size);

                        // free space is checked again every 1000 reads
                        if (count == 1000) {
                            // count reaches 1000 on the 1001st chunk, about 1 MB; the continue
                            // skips the increment, so the next check comes another 1001 chunks
                            // later.
                            if (hasEnoughSpace(mTask)) {
                                count = 0;
                                continue;
                            } else {
                                Log.i("xfk", "FreeSpace Less Than One Tenth");
                                DownloadError error = new DownloadError();
                                error.errcode = -1000;
                                error.error = "savepath:" + mTask.getSavedir() + " fileslength:" + mTask.getLength();
                                throw new OnErrorException(error);
                            }
                        }
                        count++;

                    }
                } else {
                    // This attempt's resources are closed before recursing, because the recursive
                    // call opens a new file and connection and overwrites the fields.
                    try {
                        if (null != outputFile)
                            outputFile.close();
                        if (null != connection)
                            connection.disconnect();
                        if (null != inputStream)
                            inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mTask.setHttpsdownload(true);
                    download();
                }

            } catch (OnStopException e) {
                Log.i("xfk", "OnStopException");
                throw e;
            } catch (OnDeleteException e) {
                Log.i("xfk", "OnDeleteException");
                throw e;
            } catch (OnErrorException e) {
                Log.i("xfk", "OnErrorException");
                // Clearing retrying makes the finally block only release resources instead of
                // starting another attempt.
                retrying = false;
                throw e;
            } catch (MalformedURLException e) {
                e.printStackTrace();
                lastError = new DownloadError();
                lastError.error = e.getMessage();
                throw new OnErrorException(lastError);
            }catch (FileNotFoundException e) {
                e.printStackTrace();
                DownloadError error = new DownloadError();
                error.error = e.getMessage();
                throw new OnErrorException(error);
            } catch(SocketTimeoutException e){
                Log.i("HttpDownloader", "java.net.SocketTimeoutException");
                timedOut = true;
                retrying = true;
                lastError = new DownloadError();
                lastError.errcode = -1004;
                lastError.error = e.getMessage();
            }catch(ProtocolException e){
                Log.i("xfk", "ProtocolException: " + e.toString());
                DownloadError error = new DownloadError();
                error.errcode = -1003;
                error.error = e.getMessage();
                lastError = error;
                timedOut = true;
                retrying = true;
            } catch (SyncFailedException e) {
                keepSavedFile = true;
                Log.i("xfk", "" + e.toString());
                e.printStackTrace();
                DownloadError error = new DownloadError();
                error.error = e.getMessage();
                throw new OnErrorException(error);
            } catch (IOException e) {
                // Subclasses caught above never reach this block. If the alternate URL is already
                // in use or not valid, the error is thrown and the flag cleared, so the next run
                // starts on the primary URL; otherwise the alternate URL is tried with a fresh
                // timeout count.
                if (mTask.isHttpsdownload() ||  !mTask.isUrlExValid()) {
                    mTask.setHttpsdownload(false);
                    e.printStackTrace();
                    DownloadError error = new DownloadError();
                    error.error = e.getMessage();
                    throw new OnErrorException(error);
                } else {
                    /*
                    http下载失败后改用https下载
                     */
                    mTask.setHttpsdownload(true);
                    retrying = true;
                    timeoutCount = 0;
                }

            } catch (Exception e) {
                Log.i("xfk", e.toString());
                // Any other exception follows the same rule as IOException: switch to the
                // alternate URL once, then give up.
                if (mTask.isHttpsdownload() ||  !mTask.isUrlExValid()) {
                    mTask.setHttpsdownload(false);
                    e.printStackTrace();
                    DownloadError error = new DownloadError();
                    error.error = e.getMessage();
                    throw new OnErrorException(error);
                } else {
                    mTask.setHttpsdownload(true);
                    retrying = true;
                    timeoutCount = 0;
                }
            }

        } finally {
            // Only reached when a catch block set retrying without throwing; because this branch
            // either throws or returns, the finally block decides how the call ends.
            if (retrying) {
                Log.i("xfk", "finally retry");
                if (stopped)
                    throw new OnStopException();

                if (cancelled) {
                    if (savePath != null) {
                        File target = new File(savePath);
                        if (target.exists())
                            target.delete();
                    }
                    throw new OnDeleteException();
                }

                // Starting from 0, timeouts 1 through 10 each retry; on the 11th the count is
                // reset and lastError is thrown.
                if (timedOut) {
                    if (timeoutCount < 10) {
                        timeoutCount++;
                        Log.i("HttpDownloader", "timeout num = " + timeoutCount + ", taskId = " + mTask.getId());
                    } else {
                        timeoutCount = 0;
                        Log.i("HttpDownloader", "timeout num is greater than 10.");
                        if (null == lastError) {
                            lastError = new DownloadError();
                            lastError.error = "timeout num is greater than 10";
                        }
                        throw new OnErrorException(lastError);
                    }
                }

                // Retrying without a network is pointless, so the call fails with an empty error
                // instead.
                if(!SystemUtils.isNetworkAvailable(UpgraderManager.getContext())){
                    DownloadError error = new DownloadError();
                    throw new OnErrorException(error);
                }

                try {
                    if (null != outputFile)
                        outputFile.close();
                    if (null != connection)
                        connection.disconnect();
                    if (null != inputStream)
                        inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The recursive call resets retrying on entry, and returning here makes this call
                // end with the retry's outcome.
                download();
                return;
            } else {
                // Non-retry path: the file is kept rather than closed only after a
                // SyncFailedException.
                try {
                    Log.i("xfk", "oSavedFile check: " + keepSavedFile);
                    if (outputFile != null) {
                        if (keepSavedFile)
                            outputFile.keep();
                        else
                            outputFile.close();
                    }

                    Log.i("xfk", "httpUrl.disconnect");
                    if (connection != null)
                        connection.disconnect();

                    Log.i("xfk", "input.close");
                    if (inputStream != null)
                        inputStream.close();

                } catch (SyncFailedException e) {
                    Log.i("xfk", "SyncFailedException: " + e.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


    }

    /**
     * Returns -1 for an empty URL. It makes up to three attempts and stops early on stop or
     * cancel. Exceptions on the first two attempts are swallowed and the third is rethrown. A
     * Content-Length of 0 ends the loop and returns 0, because the loop only continues while the
     * size is negative.
     */
    public final int parseFileSize(String furl) throws Exception{
        int filesize  = -1;
        if(TextUtils.isEmpty(furl)) {
            return filesize;
        }
        int retrynum = 3;
        while (filesize < 0 && retrynum > 0 && !stopped && !cancelled){
            retrynum--;
            HttpURLConnection urlcon = null;
            try {
                URL url = new URL(furl);
                Log.i("xfk", "parseFileSize url: " + url.toString());
                urlcon = (HttpURLConnection) url.openConnection();
                urlcon.setReadTimeout(3000);
                urlcon.setConnectTimeout(3000);
                urlcon.setRequestProperty("User-Agent","NetFox");
                // Headers are walked by index from 1 until the first null key; Integer.parseInt
                // throws on a value above Integer.MAX_VALUE, which counts as a failed attempt.
                int key = 1;
                while (true) {
                    String sHeader = urlcon.getHeaderFieldKey(key);
                    Log.i("xfk", "sHeader: " + sHeader);
                    if (sHeader == null)
                        break;
                    if (sHeader.equalsIgnoreCase("Content-Length")) {
                        String sValue = urlcon.getHeaderField(sHeader);
                        filesize = Integer.parseInt(sValue);
                        break;
                    }

                    key++;
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (retrynum <= 0)
                    throw e;
            } finally {
                // Each attempt disconnects its own connection, whether it succeeded or failed.
                if (null != urlcon) {
                    urlcon.disconnect();
                }
            }

            if (filesize > 0) {
                break;
            }
        }

        return filesize;
    }

    /**
     * Resolves length, save path and resume offset; the returned TaskInfo carries the length, and
     * its current is set only when the existing file's checksum matches.
     */
    @Override
    public TaskInfo prepare() throws OnErrorException {
        TableDownload mTask = getTask();
        Log.i("httpDownloader", "_prepare " + mTask.getUrl());

        // The server is probed only when the length is unknown; any failure, including no network,
        // becomes error -10.
        if(mTask.getLength() <= 0) {
            try {
                long mlength = getFileSize(mTask);
                Log.i("httpDownloader", "length = " + mlength);
                mTask.setLength(mlength);
            } catch (Exception e) {
                DownloadError error = new DownloadError();
                error.errcode = -10;
                error.error = e.toString();
                throw new OnErrorException(error);
            }
        }

        TaskInfo taskInfo = new TaskInfo();
        taskInfo.length = mTask.getLength();

        // An explicit save directory must pass the space check before its path is used; without
        // one, ensureSavePath() picks the default directory.
        if(mTask.getSavedir() != null && !mTask.getSavedir().equals("")){
            {
                Log.i("httpDownloader", "check task.savepath: " + mTask.getSavedFilePath());

                boolean isEnough = hasEnoughSpace(mTask);
                Log.i("httpDownloader", "isEnough: " + isEnough);
                if (!isEnough) {
                    Log.i("httpDownloader", "not enough");
                    DownloadError error = new DownloadError();
                    error.errcode = -1000;
                    error.error =  "savepath:" + mTask.getSavedFilePath() + " filelength:" + taskInfo.length;
                    throw new OnErrorException(error);
                }
                savePath = mTask.getSavedFilePath();
            }
        } else {
            ensureSavePath(mTask, taskInfo.length);
        }

        // 有下载文件的残片
        if (new File(savePath).exists()) {
            {
                int checksum = 0;
                // Sums the first current bytes of the existing file, e.g. current 5000 covers
                // bytes 0 to 4999; a mismatch means the file no longer matches the counters, so
                // the download restarts at 0.
                checksum = computeChecksum(mTask.getCurrent());

                Log.d("httpDownloader", "0721 httpdownloader checksum " + checksum + "/" + mTask.getCheckSum() + "/" + mTask.getCurrent());
                if (checksum != mTask.getCheckSum()) {
                    Log.d("httpDownloader", "httpdownloader _prepare checksum not equal start from 0!!");
                    mTask.setCurrent(0);
                    mTask.setCheckSum(0);
                } else {
                    taskInfo.current = mTask.getCurrent();
                }
            }
        }
        // 没有残片
        else {
            Log.d("httpDownloader", "file != null");
            // Without a partial file, the save directory is cleared so ensureSavePath() picks the
            // default one, and the offset restarts at 0.
            mTask.setSavedir(null);
            ensureSavePath(mTask, taskInfo.length);
            mTask.setCurrent(0);
        }

        return taskInfo;
    }

    /**
     * Only sets the flag; the effect, deleting the file and throwing OnDeleteException, happens at
     * the next chunk or retry check.
     */
    @Override
    public void requestCancel() {
        cancelled = true;
    }

    /**
     * Closes input, output and connection in that order; the first failure is logged and skips the
     * rest.
     */
    @Override
    public void release() {
        try {
            if (null != inputStream) {
                inputStream.close();
            }

            if (null != outputFile) {
                outputFile.close();
            }

            if(connection != null) {
                connection.disconnect();
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.i("httpDownloader", "_release Exception");
        }
    }

    /**
     * Lets the same instance run again after a stop or cancel; the other flags are reset by
     * download() itself.
     */
    @Override
    public void resetFlags() {
        stopped = false;
        cancelled = false;
    }

    /**
     * Uses the known savePath, or else the task's saved file path, caching it in savePath; does
     * nothing when neither exists.
     */
    @Override
    public void deleteSavedFile() {
        if (savePath != null) {
            File target = new File(savePath);
            if (target.exists())
                target.delete();

            return;
        } else {
            TableDownload mTask = getTask();
            if (mTask == null)
                return;

            savePath = mTask.getSavedFilePath();
            if(savePath == null)
                return;

            File target = new File(savePath);
            if (target.exists())
                target.delete();

            return;
        }
    }

    /**
     * Reports the task's byte offset, which download() advances per chunk and prepare() may reset
     * to 0.
     */
    @Override
    public float getDownloadedSize() {
        TableDownload mFile = getTask();

        return (float) mFile.getCurrent();
    }

    /**
     * 获取文件长度
     */
    public final long getFileSize(TableDownload mTask) throws Exception{
        // With no network a plain Exception is thrown. Primary-URL failures are swallowed, while
        // alternate-URL exceptions propagate. Success on the alternate URL sets the https flag so
        // download() starts there.
        if(!SystemUtils.isNetworkAvailable(UpgraderManager.getContext())){
            throw new Exception();
        }
        int fileSize = -1;
        try {
            fileSize = parseFileSize(mTask.getUrl());
        } catch (Exception e) {
            Log.i("xfk", "getFileSize http failed: " + e);
        }
        if(fileSize <= 0){
            Log.i("xfk", "getFileSize use https");
            fileSize = parseFileSize(mTask.getUrlex());
            if(fileSize > 0){
                mTask.setHttpsdownload(true);
            }
        }

        if (fileSize <= 0){
            throw new Exception("get apk length failed");
        }

        return fileSize;
    }

    /**
     * Fills in the default directory when none is set; if that is still null, the directory
     * becomes "" and error -1000 is thrown.
     */
    public final void ensureSavePath(TableDownload mTask, long mlength) throws OnErrorException{
        if (mTask.getSavedir() == null) {
            mTask.setSavedir(Downloader.getDefaultSaveDir(mTask));
        }

        if (mTask.getSavedir() != null) {
            savePath = mTask.getSavedFilePath();
            Log.d("httpDownloader", "%%%%%%%%%%%%%%%%%%%%%%%%%% used savepath:" + savePath);
        } else {
            DownloadError error = new DownloadError();
            error.errcode = -1000;
            mTask.setSavedir("");
            error.error =  "saveDir:" + mTask.getSavedir() + " filelength:" + mlength;
            throw new OnErrorException(error);
        }
    }

    /**
     * Requires twice the file length free in the save directory, e.g. a 40 MB file needs 80 MB.
     * When the length is unknown, twice the size of this app's own installed package file is used
     * as the estimate.
     */
    public final boolean hasEnoughSpace(TableDownload file) {
        long needSpace = 0;
        if(file != null && file.getLength() > 0){
            needSpace = file.getLength() * 2;
        }else {
            String srcDir = null;

            ApplicationInfo appInfo = UpgraderManager.getContext().getApplicationInfo();//Context为一个上下文对象，可从Activity等类中获得
            srcDir = appInfo.publicSourceDir;
            File ff = new File(srcDir);
            Integer  rr = Integer.valueOf((int)ff.length());
            needSpace = rr * 2;
        }
        Log.i("httpDownloader", "needSpace: " + needSpace + ", getFreeSpace: " + SystemUtils.getAvailableBytes(file.getSavedir(), false));
        return SystemUtils.getAvailableBytes(file.getSavedir(), false) >= needSpace;
    }

    /**
     * 校验下载存储的文件块
     */
    public final int computeChecksum(long length){
        // Sums signed bytes of the first length bytes of savePath, matching the per-chunk sums in
        // download(); a length of 0 returns 0 without reading.
        int checksum = 0;
        FileInputStream fileInputStream = null;
        long totalread = 0;
        int available = 0;
        byte[] buffer = null;

        long readed = 0;

        Exception exception = null;
        try {

            fileInputStream = new FileInputStream(savePath);
            available = fileInputStream.available();

            // Each pass first adds the previous buffer, then reads the next one. For length 5000
            // it reads 4096, then 904, then an empty buffer, and exits once totalread reaches
            // 5000.
            while (totalread != length){
                if(buffer != null){
                    for (int i = 0; i < buffer.length; i++)
                        checksum += buffer[i];
                }

                totalread += readed;

                // 换算出可以读取的空间
                int meonge = 1024 * 4;
                long lfg = length - totalread;
                long icount = lfg/meonge;
                if(icount > 0) {
                    buffer = new byte[meonge];
                } else {
                    // Here the remaining count is below 4096, so the modulo equals the remainder;
                    // at 0 a zero-length read returns 0 and the loop condition ends it.
                    buffer = new byte[(int) (lfg%meonge)];
                }

                readed = fileInputStream.read(buffer);

                // When the file is shorter than length, EOF stops the loop and the sum covers only
                // the bytes present.
                if(readed == -1){

                    break;
                }
            }
            fileInputStream.close();
            Log.i("httpDownloader", "length = " + length + ", totalread = " + totalread + ", available = " + available);
        } catch (FileNotFoundException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        } catch (Exception e){
            exception = e;
        }
        // Errors are only logged, and the partial sum is returned for prepare() to compare against
        // the stored checksum.
        if(exception != null){
            exception.printStackTrace();
            Log.e("httpDownloader", "httpdownloader checksum error:" + exception.getLocalizedMessage());
        }

        return checksum;
    }

}
