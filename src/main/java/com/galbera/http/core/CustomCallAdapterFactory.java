package com.galbera.http.core;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Lets service methods return their body type directly: the call runs synchronously on the
 * calling thread. A failure comes back as an HttpResult (of the declared type) carrying an error
 * code (HttpMethod's 600 timeout, 900 unknown host, 700 other; the HTTP status for an error
 * answer); a declared type that is no HttpResult gets null. Methods declared as Call keep
 * Retrofit's own adapter.
 */
public class CustomCallAdapterFactory extends CallAdapter.Factory {

    public static CustomCallAdapterFactory create() {
        return new CustomCallAdapterFactory();
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) == Call.class) {
            return null;
        }
        return new SyncCallAdapter(returnType);
    }

    static final class SyncCallAdapter implements CallAdapter<Object, Object> {
        private final Type returnType;

        SyncCallAdapter(Type returnType) {
            this.returnType = returnType;
        }

        @Override
        public Type responseType() {
            return returnType;
        }

        @Override
        public Object adapt(Call<Object> call) {
            try {
                Response<Object> response = call.execute();
                if (response.isSuccessful()) {
                    return response.body();
                }
                return error(response.code(), response.message());
            } catch (SocketTimeoutException e) {
                return error(HttpMethod.HTTP_CODE_TIME_OUT, HttpMethod.MSG_HTTP_ERROR_TIME_OUT);
            } catch (UnknownHostException e) {
                return error(HttpMethod.HTTP_CODE_UNKNOWN_HOST, HttpMethod.MSG_HTTP_ERROR_UNKNOWN_HOST);
            } catch (Exception e) {
                return error(HttpMethod.HTTP_CODE_OTHER_CODE, HttpMethod.MSG_HTTP_ERROR_OTHER_CODE);
            }
        }

        private Object error(int code, String msg) {
            Class<?> raw = getRawType(returnType);
            if (!HttpResult.class.isAssignableFrom(raw)) {
                return null;
            }
            try {
                HttpResult<?> result = (HttpResult<?>) raw.newInstance();
                result.code = code;
                result.msg = msg;
                return result;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
