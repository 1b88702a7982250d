/*
 * Builds three Retrofit service proxies once, when the class is first initialized, and exposes
 * them as static final fields that callers read directly, with no setup call. All three share one
 * OkHttpClient, so they share its logging interceptor and its connections. Each proxy gets its own
 * base URL and its own Gson converter with default settings. If any proxy came back null, the
 * static initializer would throw and the class would fail to load.
 */
package app.emote.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import kotlin.jvm.internal.Intrinsics;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

public final class ApiClients {
    public static final BttvEmoteApi emoteApi;
    public static final BttvCdnApi cdnApi;
    public static final BackendApi backendApi;

    static {
        // one HTTP client with an interceptor, shared by all services
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY logs the request and response lines, the headers and the full body of every call,
        // including the image bytes fetched from the CDN.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.addInterceptor(interceptor);
        OkHttpClient client = clientBuilder.build();

        Retrofit.Builder emoteBuilder = new Retrofit.Builder();
        // Relative paths in the service interfaces resolve against this base, and Retrofit rejects
        // a base URL that does not end in a slash.
        emoteBuilder.baseUrl("https://api.betterttv.net/3/");
        Gson emoteConverterConfig = new GsonBuilder().create();
        GsonConverterFactory emoteConverter = GsonConverterFactory.create(emoteConverterConfig);
        emoteBuilder.addConverterFactory(emoteConverter);
        emoteBuilder.client(client);
        BttvEmoteApi emoteService = emoteBuilder.build().create(BttvEmoteApi.class);
        // Throws if create returned null; the string is only the exception message.
        Intrinsics.checkNotNullExpressionValue(emoteService, "Builder()\n        .baseU\u2026tvApiService::class.java)");
        emoteApi = emoteService;

        Retrofit.Builder cdnBuilder = new Retrofit.Builder();
        cdnBuilder.baseUrl("https://cdn.betterttv.net/");
        Gson cdnConverterConfig = new GsonBuilder().create();
        GsonConverterFactory cdnConverter = GsonConverterFactory.create(cdnConverterConfig);
        cdnBuilder.addConverterFactory(cdnConverter);
        cdnBuilder.client(client);
        BttvCdnApi cdnService = cdnBuilder.build().create(BttvCdnApi.class);
        Intrinsics.checkNotNullExpressionValue(cdnService, "Builder()\n        .baseU\u2026tvCdnService::class.java)");
        cdnApi = cdnService;

        Retrofit.Builder backendBuilder = new Retrofit.Builder();
        backendBuilder.baseUrl("https://backend.example/app/");
        Gson backendConverterConfig = new GsonBuilder().create();
        GsonConverterFactory backendConverter = GsonConverterFactory.create(backendConverterConfig);
        backendBuilder.addConverterFactory(backendConverter);
        backendBuilder.client(client);
        BackendApi backendService = backendBuilder.build().create(BackendApi.class);
        Intrinsics.checkNotNullExpressionValue(backendService, "Builder()\n        .baseU\u2026ckyeeService::class.java)");
        backendApi = backendService;
    }
}
