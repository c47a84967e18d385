package session

import android.content.Context
import android.content.SharedPreferences
import com.brabebex.sodexo.plusapplication.data.User
import com.brabebex.sodexo.plusapplication.model.CartItem
import com.brabebex.sodexo.plusapplication.model.CheckoutCart
import com.brabebex.sodexo.plusapplication.model.Region
import com.brabebex.sodexo.plusapplication.model.Restaurant
import com.google.gson.Gson

/**
 * The ordering part's session, kept in the preferences file "plus_session" (objects as JSON), so
 * a change reaches every listener under its key; the cart's key is "local_basket". Each Plus
 * activity calls init before it reads the session. Properties and their get/set/save functions
 * name the same stored values.
 */
object AppSession {

    private const val TOKEN = "token"
    private const val CUSTOMER_ID = "customer_id"
    private const val USER = "user"
    private const val REGION = "region"
    private const val CART = "local_basket"
    private const val RESTAURANT = "restaurant"
    private const val ONBOARDING_SHOWN = "onboarding_shown"

    private val gson = Gson()
    private lateinit var prefs: SharedPreferences

    /** The application context; the settings (such as the API address) are read through it. */
    lateinit var context: Context
        private set

    fun init(context: Context) {
        this.context = context.applicationContext
        prefs = context.getSharedPreferences("plus_session", Context.MODE_PRIVATE)
    }

    private fun <T> read(key: String, type: Class<T>): T? = prefs.getString(key, null)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        prefs.edit().putString(key, value?.let { if (it is String) it else gson.toJson(it) }).apply()
    }

    var token: String?
        @JvmName("token") get() = prefs.getString(TOKEN, null)
        @JvmName("token") set(value) = write(TOKEN, value)

    fun getToken() = token
    fun saveToken(token: String?) { this.token = token }
    /** The token that api/token issues at login is the session token that requests carry. */
    fun saveAuthToken(token: String?) { this.token = token }
    fun saveCustomerId(customerId: String?) = write(CUSTOMER_ID, customerId)

    var user: User?
        @JvmName("user") get() = read(USER, User::class.java)
        @JvmName("user") set(value) = write(USER, value)

    fun getUser() = user
    fun saveUser(user: User?) { this.user = user }

    var region: Region?
        @JvmName("region") get() = read(REGION, Region::class.java)
        @JvmName("region") set(value) = write(REGION, value)

    fun getRegion() = region
    fun getSelectedRegion() = region
    fun setRegion(region: Region?) { this.region = region }

    var cart: CheckoutCart?
        @JvmName("cart") get() = read(CART, CheckoutCart::class.java)
        @JvmName("cart") set(value) = write(CART, value)

    /** The items of the cart; emptying them (null) leaves a cart with no items. */
    var cartItems: ArrayList<CartItem>?
        get() = cart?.items
        set(value) {
            cart = cart?.apply { items = value }
        }

    fun getCart() = cart
    fun getCheckoutCart() = cart
    fun setCart(cart: CheckoutCart?) { this.cart = cart }
    fun saveCart(cart: CheckoutCart?) { this.cart = cart }

    var restaurant: Restaurant?
        @JvmName("restaurant") get() = read(RESTAURANT, Restaurant::class.java)
        @JvmName("restaurant") set(value) = write(RESTAURANT, value)

    fun getRestaurant() = restaurant
    fun setRestaurant(restaurant: Restaurant?) { this.restaurant = restaurant }
    fun saveRestaurant(restaurant: Restaurant?) { this.restaurant = restaurant }

    /** Set once the onboarding pages have been walked through. */
    fun markOnboardingShown() = prefs.edit().putBoolean(ONBOARDING_SHOWN, true).apply()

    /**
     * True for a returning user: the splash sends such a user, who has no session token, to the
     * login screen, and a first-time user to the onboarding pages.
     */
    fun isLoggedIn() = prefs.getBoolean(ONBOARDING_SHOWN, false)

    /**
     * Selecting the profile (addresses) tab starts that tab afresh (Tab.selectProfile). The session
     * keeps no state of that tab, so nothing is dropped here; above all the sign-in stays, since
     * the tab lists the signed-in user's addresses.
     */
    fun clearSession() {}

    fun registerListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.registerOnSharedPreferenceChangeListener(listener)

    fun unregisterListener(listener: SharedPreferences.OnSharedPreferenceChangeListener) =
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
}
