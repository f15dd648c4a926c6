package cn.telsarel.extension.logger;

import android.content.Context;
import android.os.AsyncTask;

import org.json.JSONException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import cn.telsarel.extension.network.ApiUrls;
import cn.telsarel.extension.network.LogInterceptor;
import cn.telsarel.extension.network.RequestExecutor;
import cn.telsarel.extension.sdk.network.IRequestParam;
import cn.telsarel.extension.sdk.network.exception.RequestException;
import cn.telsarel.extension.sdk.network.impl.RequestParam;
import cn.telsarel.extension.sdk.utils.LogUtil;

/**
 * Posts SDK logs to the log url (form field "data" = the log JSON) off the main thread; logs
 * saved for later go to a file and are sent at the next init.
 */
public class LogReporter {

    private static Context context;

    public static void init(Context ctx) {
        context = ctx;
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                sendSaved();
            }
        });
    }

    public static void report(final BaseLog log) {
        final String json;
        try {
            json = log.toJson().toString();
        } catch (JSONException e) {
            LogUtil.e("log json: " + e);
            return;
        }
        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                send(json);
            }
        });
    }

    /** Keeps the log in a file to be sent at the next init. */
    public static synchronized void save(BaseLog log) {
        File file = savedFile();
        if (file == null) return;
        try (FileWriter writer = new FileWriter(file, true)) {
            writer.write(log.toJson().toString());
            writer.write('\n');
        } catch (IOException | JSONException e) {
            LogUtil.e("log save: " + e);
        }
    }

    private static File savedFile() {
        return context == null ? null : new File(context.getFilesDir(), "krsdk_logs.txt");
    }

    private static void sendSaved() {
        List<String> lines;
        synchronized (LogReporter.class) {
            File file = savedFile();
            if (file == null || !file.exists()) return;
            try {
                lines = Files.readAllLines(file.toPath(), StandardCharsets.UTF_8);
            } catch (IOException e) {
                return;
            }
            file.delete();
        }
        List<String> failed = new ArrayList<>();
        for (String line : lines) {
            if (!line.isEmpty() && !send(line)) failed.add(line);
        }
        if (failed.isEmpty()) return;
        synchronized (LogReporter.class) {
            File file = savedFile();
            if (file == null) return;
            try (FileWriter writer = new FileWriter(file, true)) {
                for (String line : failed) {
                    writer.write(line);
                    writer.write('\n');
                }
            } catch (IOException e) {
                LogUtil.e("log save: " + e);
            }
        }
    }

    private static boolean send(String json) {
        RequestParam.Builder builder = new RequestParam.Builder(context);
        builder.setShortUrl(ApiUrls.getLogUrl());
        builder.setRequestType(IRequestParam.RequestType.POST);
        builder.addPostParam("data", json);
        try {
            // not logged again, so a failing log call cannot report itself
            RequestExecutor.getInstance().execute(builder.build(), new LogInterceptor() {
                @Override
                public boolean isLog() {
                    return false;
                }
            });
            return true;
        } catch (RequestException e) {
            LogUtil.e("log report: " + e);
            return false;
        }
    }
}
