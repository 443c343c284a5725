/*
 * Logs in and keeps the login response and the chosen account in memory, while the server type of
 * the last successful login is stored in private preferences. The other repositories read that
 * server type for their own calls. init must run first, because serverType reads the lateinit
 * prefs. The account is set in a separate step after login, and clearCachedData drops all of it.
 */
package ee.calvitix.v2.repository

import android.content.Context
import android.content.SharedPreferences
import ee.calvitix.v2.model.response.LoginResponse
import ee.calvitix.v2.network.ApiClient
import ee.calvitix.v2.network.ApiInterface
import ee.calvitix.v2.network.ApiServer
import ee.calvitix.v2.network.RetrofitResult
import ee.calvitix.v2.network.awaitResult
import ee.calvitix.v2.utils.Logger
import ee.calvitix.v2.utils.SharedPref

/**
 * The logged-in user: the login response and the chosen account are kept in memory; the server
 * type of the last login is stored, so later calls (resume, game file) go to the same server.
 */
class UserRepository private constructor() : RepositoryListener {
    private val TAG = "BASE_TAG_" + javaClass.simpleName

    companion object {
        private const val PREFS_NAME = "calvitix_user"
        private const val KEY_SERVER_TYPE = "serverType"

        @Volatile
        private var instance: UserRepository? = null

        fun getInstance() =
            instance ?: synchronized(this) {
                instance ?: UserRepository().also { instance = it }
            }
    }

    private lateinit var prefs: SharedPreferences

    fun init(context: Context) {
        prefs = context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    var loginResponse: LoginResponse? = null
        private set

    var selectedAccount: LoginResponse.Account? = null
        private set

    /**
     * Read from preferences on every access; when nothing is stored, ApiServer.toEnum receives
     * null and its result picks the server.
     */
    var serverType: ApiServer.ServerType
        get() = ApiServer.toEnum(prefs.getString(KEY_SERVER_TYPE, null))
        private set(value) = prefs.edit().putString(KEY_SERVER_TYPE, value.name).apply()

    /**
     * POST /v3/play/auth on the server of serverType; on success the response is kept and the
     * server type stored.
     */
    suspend fun login(serverType: ApiServer.ServerType, username: String, password: String): RetrofitResult<LoginResponse> {
        Logger.d(TAG, "login, server: $serverType, username: $username")
        // This call uses the server passed in, but the stored server type changes only when the
        // login succeeds, so a failed attempt on another server keeps later calls on the old one.
        val result = ApiClient.getApi(serverType).loginAsync(ApiInterface.LoginRequest(username, password)).awaitResult()
        if (result is RetrofitResult.Success) {
            // this. selects the property, not the parameter of the same name, so the value is
            // written to preferences.
            this.serverType = serverType
            loginResponse = result.data
        }
        return result
    }

    fun setAccount(account: LoginResponse.Account) {
        Logger.d(TAG, "setAccount: ${account.id}")
        selectedAccount = account
    }

    /**
     * Fetches the start-screen translations (e.g. of the account's startScreenLanguage) into
     * SharedPref.startScreenTranslations.
     */
    suspend fun loadStartScreenTranslations(languageId: String): RetrofitResult<Map<String, String>> {
        // Uses the stored server type, so it follows the last successful login.
        val result = ApiClient.getTranslations(serverType, languageId)
        if (result is RetrofitResult.Success) {
            SharedPref.startScreenTranslations = result.data
        }
        return result
    }

    override fun clearCachedData() {
        Logger.d(TAG, "clearCachedData")
        loginResponse = null
        selectedAccount = null
        // Clearing the preferences also removes the stored server type.
        prefs.edit().clear().apply()
    }
}
