package lib.base.common.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/** A Retrofit client for a server address other than the app's own. */
class ApiClient private constructor(private val baseUrl: String) {
    fun newInstance(): Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
        .build()

    companion object {
        fun get(baseUrl: String) = ApiClient(baseUrl)
    }
}
