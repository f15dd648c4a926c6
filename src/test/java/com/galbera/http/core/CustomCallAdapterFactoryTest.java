package com.galbera.http.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.IOException;
import java.net.UnknownHostException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import retrofit2.Retrofit;
import retrofit2.converter.fastjson.FastJsonConverterFactory;
import retrofit2.http.GET;

/**
 * Service methods return the envelope directly; a failed call still gives an envelope with an
 * error code, which the callers read without a null check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomCallAdapterFactoryTest {

    public static class Item {
        public String name;
    }

    public static class SubResult extends HttpResult<Item> {
    }

    interface Service {
        @GET("item")
        HttpResult<Item> item();

        @GET("item")
        SubResult subItem();
    }

    private static Service service(Interceptor answer) {
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(answer).build();
        return new Retrofit.Builder().baseUrl("http://127.0.0.1/").client(client)
                .addConverterFactory(FastJsonConverterFactory.create())
                .addCallAdapterFactory(CustomCallAdapterFactory.create())
                .build().create(Service.class);
    }

    private static Interceptor reply(final int code, final String body) {
        return new Interceptor() {
            @Override
            public Response intercept(Chain chain) {
                return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1)
                        .code(code).message("m")
                        .body(ResponseBody.create(MediaType.parse("application/json"), body)).build();
            }
        };
    }

    @Test
    public void successReturnsTheParsedEnvelope() {
        HttpResult<Item> result = service(reply(200, "{\"code\":0,\"msg\":\"\",\"data\":{\"name\":\"a\"}}")).item();
        assertEquals(0, result.code);
        assertEquals("a", result.data.name);
    }

    @Test
    public void failuresReturnAnEnvelopeWithAnErrorCode() {
        HttpResult<Item> serverError = service(reply(500, "")).item();
        assertEquals(500, serverError.code);

        SubResult noHost = service(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                throw new UnknownHostException("none");
            }
        }).subItem();
        assertNotNull(noHost);
        assertTrue(noHost instanceof SubResult);
        assertEquals(HttpMethod.HTTP_CODE_UNKNOWN_HOST, noHost.code);
    }
}
