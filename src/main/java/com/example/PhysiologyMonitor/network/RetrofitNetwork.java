package com.example.PhysiologyMonitor.network;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializer;

import java.time.Instant;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitNetwork {

    /**
     * The server's address, the setting that points the app at its server: this machine, where
     * the stand-in in stubs/server listens. Read once, when the client is built.
     */
    public static String baseUrl = "http://localhost:8080/";

    private static DataService dataService;

    /**
     * The one client of the server, built on first use. Instants go out as epoch milliseconds.
     */
    public static synchronized DataService getDataService() {
        if (dataService == null) {
            Gson gson = new GsonBuilder()
                    .registerTypeAdapter(Instant.class, (JsonSerializer<Instant>) (src, type, context) -> new JsonPrimitive(src.toEpochMilli()))
                    .create();
            dataService = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build()
                    .create(DataService.class);
        }
        return dataService;
    }
}
