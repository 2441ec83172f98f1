package com.syrino.android.app.network

import com.syrino.android.data.json.AppConfigData
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.QueryMap

/** The server's calls as a Retrofit interface (see [CommandExecutor.getCommandService]). */
interface CommandService {
    @GET("configuration")
    fun getConfiguration(@QueryMap params: Map<String, String>): Call<AppConfigData>
}
