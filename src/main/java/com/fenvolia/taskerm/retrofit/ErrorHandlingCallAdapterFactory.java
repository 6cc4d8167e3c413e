package com.fenvolia.taskerm.retrofit;

import io.reactivex.Single;

import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Call adapters for API methods that return Single: each call runs when the Single is subscribed,
 * a non-2xx response fails it with HttpException, and ErrorHandlingCallAdapter adds scheduling and
 * error decoding for the config.
 */
public final class ErrorHandlingCallAdapterFactory extends CallAdapter.Factory {
    private final ApiClientConfig<?> args;

    public ErrorHandlingCallAdapterFactory(ApiClientConfig<?> args) {
        this.args = args;
    }

    @Override
    public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
        if (getRawType(returnType) != Single.class) {
            return null;
        }
        if (!(returnType instanceof ParameterizedType)) {
            throw new IllegalStateException("Single return type must be parameterized as Single<Foo>");
        }
        Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
        return new ErrorHandlingCallAdapter(args, retrofit, new SingleCallAdapter(responseType));
    }

    static final class SingleCallAdapter implements CallAdapter<Single<?>, Single<?>> {
        private final Type responseType;

        SingleCallAdapter(Type responseType) {
            this.responseType = responseType;
        }

        @Override
        public Type responseType() {
            return responseType;
        }

        @Override
        public Single<?> adapt(Call<Single<?>> call) {
            return Single.fromCallable(() -> {
                // A fresh call per subscription, so the Single can be subscribed again.
                Response<Single<?>> response = call.clone().execute();
                if (!response.isSuccessful()) {
                    throw new HttpException(response);
                }
                return (Object) response.body();
            });
        }
    }
}
