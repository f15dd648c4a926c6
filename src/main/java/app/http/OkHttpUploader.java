/*
 * Sends a log body as a UTF-8 plain-text POST to the configured log server, blocking until the
 * server answers or a timeout fires, and reports whether the status was successful. Each request
 * is built by newRequestBuilder, which copies the common headers from the core object onto a fresh
 * builder; those headers are fetched only once upload has stored a non-null context.
 */
package app.http;

import android.content.Context;

import com.selsarix.obdelix.api.SkyObdelix;
import com.selsarix.obdelix.m.http.HttpMethods;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUploader extends LogUploader {
    public OkHttpClient client = null;
    public Context context = null;

    public OkHttpUploader(){
        initClient();
    }

    @Override
    public boolean upload(String POST_BODY,Context context,String id) {
        try {
            // Stored before the request is built because getCommonHeaders checks this field to
            // decide whether to ask for headers.
            this.context = context;
            MediaType textUTF8 = MediaType.parse("text/plain; charset=utf-8");
            RequestBody requestBody = RequestBody.create(textUTF8, POST_BODY);
            Request request = newRequestBuilder().url(HttpMethods.logServerUrl).post(requestBody).build();
            Call call = client.newCall(request);
            Response response = call.execute();
            // isSuccessful is true only for 2xx codes; any other status, like any thrown
            // exception, yields false.
            if (response.isSuccessful()){
                SkyObdelix.logger.d("[[---\n提交成功:success: "+id+"\n"+POST_BODY+"\n---]]");
                response.close();
                return true;
            }
            else{
                SkyObdelix.logger.d("[[---\n提交失败:failed"+id+"\n"+POST_BODY+"\n---]]");
                response.close();
                return false;
            }
        }catch(Exception e){
            e.printStackTrace();
            SkyObdelix.logger.d("[[---\n提交失败:"+id+"\n"+e.toString()+"\n"+POST_BODY+"\n---]]");
            return false;
        }
    }

    public final void initClient(){
        // Up to 60 seconds to connect but only 10 seconds between reads of the reply.
        client = new OkHttpClient.Builder().connectTimeout(60, TimeUnit.SECONDS).readTimeout(10,TimeUnit.SECONDS).build();
    }

    public final Map<String,String> getCommonHeaders(){
        Map<String,String> headers = new HashMap<String,String>();
        if(context != null){
            // If fetching fails the empty map stays, and the request goes out without extra
            // headers.
            try{
                headers = SkyObdelix.onCore().getCommonHeader();
            }catch (Exception e ){
                e.printStackTrace();
            }
        }
        return headers;
    }

    public final Request.Builder newRequestBuilder(){
        Request.Builder builder = new Request.Builder();
        Map<String,String> headers = getCommonHeaders();
        if(headers != null && headers.size() > 0){
            Iterator<Map.Entry<String,String>> iterator = headers.entrySet().iterator();
            while(iterator.hasNext()){
                // The per-entry catch lets one bad header be skipped while the rest are still
                // added.
                try {
                    Map.Entry<String,String> entry = iterator.next();
                    builder.addHeader(entry.getKey(), entry.getValue());
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
            SkyObdelix.logger.i("---------addHeaders ok");
        }else{
            SkyObdelix.logger.i("---------getHeaders is empty");
        }
        return builder;
    }
}
