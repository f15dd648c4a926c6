package com.obvevo.home.ui.personal.http;

import static org.junit.Assert.assertEquals;

import com.galbera.http.core.CustomCallAdapterFactory;
import com.galbera.http.core.HttpResult;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PersonalHttpServiceTest {

    @Test
    public void authorPublishListIsAGetOnTheGivenUrl() {
        final Request[] sent = new Request[1];
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                sent[0] = chain.request();
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200)
                        .message("ok").body(ResponseBody.create(MediaType.parse("application/json"),
                                "{\"code\":0,\"msg\":\"\",\"data\":\"{}\"}")).build();
            }
        }).build();
        PersonalHttpService service = new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(CustomCallAdapterFactory.create())
                .build().create(PersonalHttpService.class);

        HttpResult<String> result = service.getPublishVideoList("http://127.0.0.1/app/getAuthorBriefVideoList", "7", 0, 20);

        assertEquals(0, result.code);
        assertEquals("GET", sent[0].method());
        assertEquals("/app/getAuthorBriefVideoList", sent[0].url().encodedPath());
        assertEquals("7", sent[0].url().queryParameter("user_id"));
    }
}
