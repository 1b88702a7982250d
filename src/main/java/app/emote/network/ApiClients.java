package app.emote.network;

import d8.j_2;
import d8.k_2;

import g9.Intrinsics;

import app.net.coroutines.Retrofit;

import t9.OkHttpClient;

/**
 * The three services are built once, the first time this class is used.
 */
public final class ApiClients {
    public static final BttvEmoteApi emoteApi;
    public static final BttvCdnApi cdnApi;
    public static final BackendApi backendApi;

    static {
        // one HTTP client with an interceptor, shared by all services
        ea.b_2 interceptor = new ea.b_2();
        interceptor.b = 4;
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.c.add(interceptor);
        // All three services send their requests through this one client.
        OkHttpClient client = new OkHttpClient(clientBuilder);

        Retrofit.Builder emoteBuilder = new Retrofit.Builder();
        // Relative paths in BttvEmoteApi resolve against this base, so it keeps its trailing
        // slash.
        emoteBuilder.a("https://api.betterttv.net/3/");
        // Each service gets its own converter built from its own config. No converter instance is
        // shared between services.
        j_2 emoteConverterConfig = new k_2().a();
        ia.a_2 emoteConverter = new ia.a_2(emoteConverterConfig);
        emoteBuilder.d.add(emoteConverter);
        emoteBuilder.b = client;
        Object emoteService = emoteBuilder.b().b(BttvEmoteApi.class);
        Intrinsics.e(emoteService, "Builder()\n        .baseU\u2026tvApiService::class.java)");
        emoteApi = (BttvEmoteApi) emoteService;

        Retrofit.Builder cdnBuilder = new Retrofit.Builder();
        // Relative paths in BttvCdnApi, such as the emote image path, resolve against this base.
        cdnBuilder.a("https://cdn.betterttv.net/");
        j_2 cdnConverterConfig = new k_2().a();
        ia.a_2 cdnConverter = new ia.a_2(cdnConverterConfig);
        cdnBuilder.d.add(cdnConverter);
        cdnBuilder.b = client;
        Object cdnService = cdnBuilder.b().b(BttvCdnApi.class);
        Intrinsics.e(cdnService, "Builder()\n        .baseU\u2026tvCdnService::class.java)");
        cdnApi = (BttvCdnApi) cdnService;

        Retrofit.Builder backendBuilder = new Retrofit.Builder();
        // Relative paths in BackendApi resolve against this base, so it keeps its trailing slash.
        backendBuilder.a("https://backend.example/app/");
        j_2 backendConverterConfig = new k_2().a();
        ia.a_2 backendConverter = new ia.a_2(backendConverterConfig);
        backendBuilder.d.add(backendConverter);
        backendBuilder.b = client;
        Object backendService = backendBuilder.b().b(BackendApi.class);
        Intrinsics.e(backendService, "Builder()\n        .baseU\u2026ckyeeService::class.java)");
        backendApi = (BackendApi) backendService;
    }
}
