/*
 * Keeps user and app settings in one private SharedPreferences file named
 * freeViewSharedPreferences. These include string values such as tokens, device id, login type and
 * JSON, and boolean flags for terms and onboarding. Each setter writes one key and commits
 * synchronously, so the matching getter sees the value as soon as the setter returns. Each getter
 * reads one key with a fallback and returns null, false or "" instead of failing when the
 * preferences object is missing. Most functions are Context extensions, but setTesterJson and
 * setApiToken take the context as a plain first argument.
 */
package app.ml.store

import android.content.Context

/**
 * The apply here is Kotlin's scope function, not SharedPreferences.Editor.apply. Inside it,
 * commit() writes to disk synchronously and blocks the calling thread until done, and its Boolean
 * result is discarded. Every setter below follows the same pattern.
 */
fun Context.setUserSensorMp(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("user_sensor_mp_j2_", str)
        commit()
    }
}

/**
 * The safe call and elvis handle a null from the platform-typed getSharedPreferences. A key that
 * was never set reads as "" rather than null, so a null result comes only from that guard.
 */
fun Context.getUserSensorMp(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        return getString("user_sensor_mp_j2_","")
    }
}

fun Context.setFirebaseToken(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("firebase_token", str)
        commit()
    }
}

fun Context.getFirebaseToken(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        return getString("firebase_token","")
    }
}

fun Context.setUserPass(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("user_pass", str)
        commit()
    }
}

fun Context.setUserLoginType(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("user_login_type", str)
        commit()
    }
}

fun Context.getUserLoginType(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        return getString("user_login_type","")
    }
}

fun Context.setUserDeviceId(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("user_device_id", str)
        commit()
    }
}

/**
 * Unlike its neighbours, this is a plain top-level function with the context as first argument,
 * which is why FreeViewPrefs calls it by its package-qualified name.
 */
fun setTesterJson(context: Context,str:String){
    context.getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("tester_json",str)
        commit()
    }
}

fun Context.getTesterJson(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        // The elvis turns a null from getString into "". A readable preferences object therefore
        // always yields a non-null string here, even though the declared type allows null.
        return getString("tester_json","") ?: ""
    }
}

fun Context.getUserDeviceId(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        return getString("user_device_id","")
    }
}

fun setApiToken(context: Context,str:String){
    context.getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("api_token",str)
        commit()
    }
}

/**
 * Returns a non-null String: "" both when the preferences object is missing and when the key was
 * never set, so callers test for emptiness rather than null.
 */
fun Context.getApiToken(): String {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return ""

    with (sharedPref) {
        return getString("api_token","") ?: ""
    }
}

fun Context.setSensorCodeLogin(str:String){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putString("sensorCodeLogin",str)
        commit()
    }
}

/**
 * Unlike the other string getters, the default here is null. An unset code reads as null, which
 * lets callers tell a never-stored code from a stored empty string.
 */
fun Context.getSensorCodeLogin(): String? {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return null

    with (sharedPref) {
        return getString("sensorCodeLogin",null)
    }
}

/**
 * Stores whatever string the caller passes; no date format is checked or parsed here.
 */
fun Context.setDateSensorRegister(d:String){
    getSharedPreferences("freeViewSharedPreferences",Context.MODE_PRIVATE)?.edit()?.apply {
        putString("dateSensorRegister",d)
        commit()
    }
}

/**
 * Boolean getters default to false, so a missing key and a missing preferences object both read as
 * false. getBoolean throws ClassCastException if the key holds a value of another type.
 */
fun Context.isSensorInit(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("sensorInit",false)
    }
}

/**
 * Can only set the flag to true; nothing in this function clears it.
 */
fun Context.setUserWatchInit(){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putBoolean("userWatchInit",true)
        commit()
    }
}

fun Context.isOnBoardingTimer(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("onBoardingTimer",false)
    }
}

fun Context.isOnBoardingStopWatch(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("onBoardingStopWatch",false)
    }
}

fun Context.isOnBoardingPause(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("onBoardingPause",false)
    }
}

fun Context.isUserAcceptedTerms(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("user_accepted_terms",false)
    }
}

/**
 * Takes the value, so unlike markOnBoardingDone it can also clear the flag. For example,
 * setUserAcceptedTerms(false) makes isUserAcceptedTerms return false again.
 */
fun Context.setUserAcceptedTerms(v:Boolean){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putBoolean("user_accepted_terms",v)
        commit()
    }
}

/**
 * One-way: it writes only true, and isOnBoardingDone reads false until this has run once.
 */
fun Context.markOnBoardingDone(){
    getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?.edit()?.apply {
        putBoolean("onBoardingDone",true)
        commit()
    }
}

fun Context.isOnBoardingDone(): Boolean {
    val sharedPref = getSharedPreferences("freeViewSharedPreferences", Context.MODE_PRIVATE)?:
    return false

    with (sharedPref) {
        return getBoolean("onBoardingDone",false)
    }
}

/**
 * The call form callers use, FreeViewPrefs.x(context, ...), from Java and Kotlin alike. Several
 * names are second names of one key: savePassword = setUserPass, setLoginType = setUserLoginType,
 * isTermsAccepted = isUserAcceptedTerms, getSensor/saveSensor = getUserSensorMp/setUserSensorMp,
 * getTester = getTesterJson. The token and device id setters take null (AppUtils passes what it
 * read) and store it as "", which is also what an unset key reads back as.
 */
object FreeViewPrefs {
    /**
     * context.getUserSensorMp() is called with a receiver, so it resolves to the top-level
     * extension rather than to this member, which takes the context as a parameter. Every one-line
     * forwarder below relies on this resolution.
     */
    @JvmStatic fun getUserSensorMp(context: Context) = context.getUserSensorMp()
    @JvmStatic fun setUserSensorMp(context: Context, str: String) = context.setUserSensorMp(str)
    @JvmStatic fun getSensor(context: Context) = context.getUserSensorMp()
    @JvmStatic fun saveSensor(context: Context, str: String) = context.setUserSensorMp(str)
    @JvmStatic fun getFirebaseToken(context: Context) = context.getFirebaseToken()
    /**
     * The extension takes a non-null String, so the elvis is what lets this forwarder accept null
     * at all.
     */
    @JvmStatic fun setFirebaseToken(context: Context, str: String?) = context.setFirebaseToken(str ?: "")
    @JvmStatic fun setUserPass(context: Context, str: String) = context.setUserPass(str)
    @JvmStatic fun savePassword(context: Context, str: String) = context.setUserPass(str)
    @JvmStatic fun setUserLoginType(context: Context, str: String) = context.setUserLoginType(str)
    @JvmStatic fun setLoginType(context: Context, str: String) = context.setUserLoginType(str)
    @JvmStatic fun getUserDeviceId(context: Context) = context.getUserDeviceId()
    @JvmStatic fun setUserDeviceId(context: Context, str: String?) = context.setUserDeviceId(str ?: "")
    /**
     * Package-qualified because an unqualified setTesterJson(context, str) inside this object
     * would resolve to this member itself and recurse without end.
     */
    @JvmStatic fun setTesterJson(context: Context, str: String) = app.ml.store.setTesterJson(context, str)
    @JvmStatic fun getTesterJson(context: Context) = context.getTesterJson()
    @JvmStatic fun getTester(context: Context) = context.getTesterJson()
    /**
     * Qualified for the same reason as setTesterJson. The value is read back through the Context
     * extension getApiToken.
     */
    @JvmStatic fun setApiToken(context: Context, str: String) = app.ml.store.setApiToken(context, str)
    @JvmStatic fun getSensorCodeLogin(context: Context) = context.getSensorCodeLogin()
    @JvmStatic fun setSensorCodeLogin(context: Context, str: String) = context.setSensorCodeLogin(str)
    @JvmStatic fun setDateSensorRegister(context: Context, d: String) = context.setDateSensorRegister(d)
    @JvmStatic fun isSensorInit(context: Context) = context.isSensorInit()
    @JvmStatic fun setUserWatchInit(context: Context) = context.setUserWatchInit()
    @JvmStatic fun isOnBoardingTimer(context: Context) = context.isOnBoardingTimer()
    @JvmStatic fun isOnBoardingStopWatch(context: Context) = context.isOnBoardingStopWatch()
    @JvmStatic fun isOnBoardingPause(context: Context) = context.isOnBoardingPause()
    @JvmStatic fun isUserAcceptedTerms(context: Context) = context.isUserAcceptedTerms()
    @JvmStatic fun isTermsAccepted(context: Context) = context.isUserAcceptedTerms()
    @JvmStatic fun setUserAcceptedTerms(context: Context, v: Boolean) = context.setUserAcceptedTerms(v)
    @JvmStatic fun markOnBoardingDone(context: Context) = context.markOnBoardingDone()
}
