/*
 * Entry-point singleton of a phone-number login SDK. Constructing it starts a reachability poller,
 * a background HandlerThread, a receiver for local broadcasts and lifecycle tracking, and it sends
 * the init and device-info uploads. Requests built by ApiRequests go to handleResult, which posts
 * them to the work handler. The work handler can bind a cellular network, and dispatchResult then
 * sends the HTTP call through RequestSender and passes the result to the main-thread handler,
 * which calls the response's onResponse. preLogin, getLoginToken and getMobileCode choose an
 * operator helper by operatorType. Broadcasts on the MAIN_ACTION channel bring prefetch results,
 * resumption of pending calls and logging triggers back into the shared state flags.
 */
package cc.selvozo.linkaccount;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Network;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cc.selvozo.linkaccount.callback.AccurateResultListener;
import cc.selvozo.linkaccount.callback.TokenResult;
import cc.selvozo.linkaccount.callback.TokenResultListener;
import cc.selvozo.linkaccount.config.ConfigStore;
import cc.selvozo.linkaccount.config.LoginState;
import cc.selvozo.linkaccount.lifecycle.ActivityLifecycleTracker;
import cc.selvozo.linkaccount.net.AccurateRequest;
import cc.selvozo.linkaccount.net.ResponseChecker;
import cc.selvozo.linkaccount.net.ResultMessage;
import cc.selvozo.linkaccount.net.request.ApiRequests;
import cc.selvozo.linkaccount.net.request.ApiResponse;
import cc.selvozo.linkaccount.net.request.HttpResponse;
import cc.selvozo.linkaccount.net.request.RequestSender;
import cc.selvozo.linkaccount.net.request.ResultQueue;
import cc.selvozo.linkaccount.operator.CmOperatorHelper;
import cc.selvozo.linkaccount.operator.ErrorNotifier;
import cc.selvozo.linkaccount.operator.MobileOperatorHelper;
import cc.selvozo.linkaccount.operator.OtherOperatorHelper;
import cc.selvozo.linkaccount.operator.PrefetchResult;
import cc.selvozo.linkaccount.operator.TelecomOperatorHelper;
import cc.selvozo.linkaccount.operator.UnicomOperatorHelper;
import cc.selvozo.linkaccount.util.ApiConstants.ApiPathKey;
import cc.selvozo.linkaccount.util.ApiConstants.ParamKey;
import cc.selvozo.linkaccount.util.CarrierMapper;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.LogUtils;
import cc.selvozo.linkaccount.util.NetworkCallback;
import cc.selvozo.linkaccount.util.NetworkCallbackManager;
import cc.selvozo.linkaccount.util.PhoneInfoProvider;
import cc.selvozo.linkaccount.v4.aid.CommonIdHelper;
import cc.selvozo.linkaccount.v4.aid.CommonIdObtainListener;
import cc.selvozo.linkaccount.v4.content.LocalBroadcastManager;

import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.Semaphore;

import org.json.JSONException;
import org.json.JSONObject;

import sdklog.LogSwitch;

/**
 * One process-wide instance holds all SDK state. Most methods read and write its plain fields from
 * the main thread, the work thread and the scheduler thread without locking, so a value written on
 * one thread may be read a little later on another.
 */
public class LinkAccount {
    public static final String TAG = LinkAccount.class.getName();
    /**
     * Returned by getVersion and sent as sdk_version in portal logs built for broadcast 40220.
     */
    public static final String SDK_VERSION = "1.0.50";
    /**
     * Volatile so that the double-checked locking in getInstance(Context, String) publishes a
     * fully built object. That method is the only place that assigns it.
     */
    public static volatile LinkAccount instance;
    public String appKey;
    /**
     * Replaced with the application context on every getInstance(Context, String) call, so the
     * most recent caller's application context is the one in use.
     */
    public Context context;
    /**
     * Read and polled only inside drainResultQueue, where the queueLock semaphore guards its size
     * check and poll.
     */
    public ResultQueue resultQueue;
    /**
     * A semaphore with one permit, used as a mutex around resultQueue in drainResultQueue.
     */
    public Semaphore queueLock;
    public RequestSender requestSender;
    /**
     * Runs the looper behind workHandler, so blocking HTTP sends in dispatchResult stay off the
     * main thread.
     */
    public HandlerThread workThread;
    /**
     * Bound to the main looper. It receives message 10002 results from dispatchResult and runs
     * every delayed task in this class, including the 5 s timers.
     */
    public Handler uiHandler;
    /**
     * Handles message 10001 requests posted by handleResult. It is null until createWorkHandler
     * runs, and handleResult drops requests while it is null.
     */
    public Handler workHandler;
    /**
     * The last clamped timeout, always 2000–8000 after clampTimeout. It is passed to the operator
     * helpers and reused when pending calls are replayed from broadcast 40215.
     */
    public int timeoutMs = 5000;
    /**
     * 0:未知，1:移动，2:联通，3:电信
     */
    public int operatorType = 0;
    /**
     * Set only when registerLifecycle succeeds, so the constructor registers the tracker at most
     * once per instance.
     */
    public boolean lifecycleRegistered = false;
    /**
     * True from startPrefetchFlow until broadcast 40215 arrives, or until startPrefetchFlow finds
     * the operator disabled or unknown. While it is true, login and mobile-code calls are queued
     * as pending instead of running.
     */
    public boolean prefetching = false;
    /**
     * Set by getLoginToken when it has to wait for a prefetch. Broadcast 40215 replays the call on
     * success and then clears the flag.
     */
    public boolean loginPending = false;
    /**
     * The getMobileCode counterpart of loginPending, replayed and cleared by the same 40215
     * broadcast.
     */
    public boolean mobilePending = false;
    /**
     * Written only by the startNetworkMonitor thread, which stops polling once this is true.
     * handleResult's offline retry reads it instead of DeviceUtils.
     */
    public boolean networkConnected = false;
    /**
     * Set when an init request reaches handleResult while the network is available.
     * prefetchOrDefer uses it to decide whether to retry initSdk.
     */
    public boolean initSdkSuccess = false;
    /**
     * Delay in ms before the operator type is re-read after a SIM-check request gets a cellular
     * network. 0 or less re-reads at once.
     */
    public int simChangedExpire = 0;
    /**
     * Marks a deferred prefetch that is waiting for config broadcast 40210 or for the 5 s timeout
     * armed in prefetchOrDefer.
     */
    public boolean prefetchActive = false;
    /**
     * When true, the 5 s deferred-prefetch timer stays silent. Broadcast 40210 and reportLog set
     * it once they have ended the deferral themselves.
     */
    public boolean timeoutCleared = false;
    /**
     * Limits uploadLoginLog to a single run per instance from broadcast 40212.
     */
    public boolean wifiRestored = false;
    /**
     * The five helper fields start null and are filled by the lazy getters below. Each is fetched
     * once through its class's getInstance.
     */
    public MobileOperatorHelper mobileHelper;
    public UnicomOperatorHelper unicomHelper;
    public TelecomOperatorHelper telecomHelper;
    public CmOperatorHelper cmHelper;
    public OtherOperatorHelper otherHelper;
    public CommonIdHelper commonIdHelper;
    /**
     * 上次的请求结果
     */
    public LoginState operatorResult;
    /**
     * Lazily given a default built by AuthUIConfig.Builder in getAuthUIConfig when nothing was
     * set.
     */
    public AuthUIConfig authUIConfig;
    /**
     * 请求结果回调
     */
    public TokenResultListener tokenListener;
    /**
     * 预取手机号的返回结果
     */
    public PrefetchResult preLoginResult;
    /**
     * A single-thread pool shared by all instances. The OAID lookup and every reportInitLog upload
     * run on it one after another, off the caller's thread.
     */
    public static final ScheduledThreadPoolExecutor scheduler = (ScheduledThreadPoolExecutor) Executors.newScheduledThreadPool(1);


    /**
     * The order of steps matters. uiHandler and workHandler must exist before initSdk, because
     * handleResult drops requests while workHandler is null. The receiver is registered before
     * initSdk, so broadcasts raised by responses, such as 40210, are not missed.
     */
    public LinkAccount(Context context, String appKey) {
        this.context = context;
        this.appKey = appKey;
        // Started first, so networkConnected is already being polled when the init request may
        // need the offline retry in handleResult.
        startNetworkMonitor();
        resultQueue = ResultQueue.getInstance(this.context);
        queueLock = new Semaphore(1);
        requestSender = new RequestSender(this.context);
        initUiHandler();
        // Always true for a new object. The HandlerThread is started before its looper is read,
        // because getLooper needs a running thread.
        if (workThread == null) {
            workThread = new HandlerThread("LKME_THREAD");
            workThread.start();
            createWorkHandler(workThread.getLooper());
        }
        // Listens on MAIN_ACTION for the operator and auth-page broadcasts that drive the rest of
        // the flow.
        registerReceiver2(context);
        initSdk();

        if (!lifecycleRegistered) {
            // The cast holds on the createInstance path, which passes
            // context.getApplicationContext().
            registerLifecycle((Application) context);
        }
        scheduleInitialUpload();
        // The OAID is fetched only when ConfigStore enables it. The asynchronous result is stored
        // in ConfigStore, where getAccurateId later reads it.
        if (scheduler != null && ConfigStore.getInstance(context).isOaidEnabled()) {
            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    commonIdHelper = CommonIdHelper.getInstance();
                    commonIdHelper.getOAID(LinkAccount.this.context, new CommonIdObtainListener() {
                        @Override
                        public void OnIdObtain(String id) {
                            LogUtils.debug("oaid: " + id);
                            ConfigStore.getInstance(LinkAccount.this.context).setOaid(id);
                        }
                    });
                }
            });
        }
        // Log type 0 marks construction. preLogin sends 1, getLoginToken 2, and portal broadcasts
        // send 3 and 4.
        reportInitLog(0);
    }

    /**
     * Returns null when no instance has been created yet, after reporting global error 10001.
     * Callers must create the instance first through getInstance(Context, String).
     */
    @TargetApi(14)
    public static LinkAccount getInstance() {
        if (instance == null) {
            LogUtils.reportGlobalError(10001, "", null);
        }
        return instance;
    }

    /**
     * Returns the current instance without reporting anything. The main-thread handler uses it to
     * pass the instance to onResponse.
     */
    public static LinkAccount peekInstance() {
        return instance;
    }

    /**
     * An empty or null appKey reports error 10003 and returns null without creating anything. Once
     * an instance exists, a later call with another key still returns it with the first key, and
     * only the context is replaced.
     */
    public static LinkAccount getInstance(Context context, String appKey) {
        if (TextUtils.isEmpty(appKey)) {
            LogUtils.reportError(10003, 3, "LinkAccount Key 不可为空", null);
            return null;
        }

        if (instance == null) {
            synchronized (LinkAccount.class) {
                if (instance == null) {
                    instance = createInstance(context, appKey);
                }
            }
        }

        // 设置上下文 防止内存泄露
        instance.context = context.getApplicationContext();
        return instance;
    }

    /**
     * Always hands the constructor the application context, which registerLifecycle then casts to
     * Application.
     */
    public static LinkAccount createInstance(Context context, String appKey) {
        return new LinkAccount(context.getApplicationContext(), appKey);
    }

    /**
     * Polls a fixed URL from a background thread with a 500 ms connect timeout and a 500 ms sleep
     * between tries. The loop ends on the first HTTP 200. Errors are logged and the next try
     * follows, so with no network the thread keeps running.
     */
    private void startNetworkMonitor() {
        // 轮询直到服务器可访问
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                while (!networkConnected) {
                    try {
                        URL url = new URL("https://sdk-host.example/");
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setConnectTimeout(500);
                        if (conn.getResponseCode() == 200) {
                            networkConnected = true;
                        }
                    } catch (Throwable throwable) {
                        // Any failure, such as DNS, timeout or I/O, is only logged.
                        // networkConnected stays false and the loop tries again.
                        LogUtils.error(throwable);
                    } finally {
                        if (conn != null) {
                            conn.disconnect();
                        }
                    }
                    LogUtils.debug("networkConnected is " + networkConnected);
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        LogUtils.error(e);
                    }
                }
            }
        }).start();
    }

    @TargetApi(14)
    private void registerLifecycle(Application app) {
        try {
            ActivityLifecycleTracker tracker = new ActivityLifecycleTracker();
            app.unregisterActivityLifecycleCallbacks(tracker);
            app.registerActivityLifecycleCallbacks(tracker);
            lifecycleRegistered = true;
        } catch (NoSuchMethodError | NoClassDefFoundError e) {
            lifecycleRegistered = false;
        }
    }

    /**
     * Runs on the main thread 5 s after construction. It refreshes the cached phone info first, so
     * the device-info request built next sees current values.
     */
    private void scheduleInitialUpload() {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PhoneInfoProvider.getInstance(context).refresh();
                ApiResponse response = ApiRequests.deviceInfo(new JSONObject(), context);
                // The same filter is used before every handleResult call in this class. Requests
                // that are invalid or that shouldSkip rejects are never sent.
                if (!response.isInvalid() && !response.shouldSkip(context)) {
                    handleResult(response);
                }
            }
        }, 5000);
    }

    /**
     * The lazy getters below call getInstance only while the field is null and then return the
     * cached helper.
     */
    private CmOperatorHelper lazyCmHelper() {
        if (cmHelper == null) {
            cmHelper = CmOperatorHelper.getInstance(context);
        }
        return cmHelper;
    }

    private UnicomOperatorHelper lazyUnicomHelper() {
        if (unicomHelper == null) {
            unicomHelper = UnicomOperatorHelper.getInstance(context);
        }
        return unicomHelper;
    }

    private TelecomOperatorHelper lazyTelecomHelper() {
        if (telecomHelper == null) {
            telecomHelper = TelecomOperatorHelper.getInstance(context);
        }
        return telecomHelper;
    }

    private MobileOperatorHelper lazyMobileHelper() {
        if (mobileHelper == null) {
            mobileHelper = MobileOperatorHelper.getInstance(context);
        }
        return mobileHelper;
    }

    private OtherOperatorHelper lazyOtherHelper() {
        if (otherHelper == null) {
            otherHelper = OtherOperatorHelper.getInstance(context);
        }
        return otherHelper;
    }

    /**
     * Sends the app key to the init endpoint. When the request is sent while the network is
     * available, handleResult sets initSdkSuccess.
     */
    private void initSdk() { // 初始化SDK，获取必要信息
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.putOpt(ParamKey.APP_KEY.key(), appKey);
            ApiResponse response = ApiRequests.initSdk(jsonObject, context);
            if (response.isInvalid() || response.shouldSkip(context)) {
                return;
            }
            handleResult(response);
        } catch (JSONException e) {
            // A JSON failure while building the body is reported as error 10003, step 3, and
            // nothing is sent.
            LogUtils.reportError(10003, 3, "", e);
        }
    }

    /**
     * 预取号
     */
    public void preLogin(int timeout) {
        // Steps run in this order: log type 1, prerequisites (which may install a no-op listener),
        // a possible deferral until config arrives, timeout clamping, then the mobile-network
        // check.
        reportInitLog(1);
        // Step 0 is the prefetch step. Here a missing listener is replaced rather than failing.
        if (!checkPrerequisites(0)) return;
        // A true result means the prefetch was refused or deferred. A deferred one resumes later
        // through broadcast 40210.
        if (prefetchOrDefer()) return;
        // For example, preLogin(1000) stores 2000 and preLogin(12000) stores 8000.
        timeoutMs = clampTimeout(timeout);
        // False only on oppo devices whose mobile data has not yet been verified. The check may
        // have started a background verification just now.
        if (ensureMobileNetwork()) {
            LogUtils.info("已连接移动网络，开始预取号");
            startPrefetchFlow();
        } else {
            LogUtils.debug("oppo 手机未连接移动网络，延迟预登录");
            // A 5 s timer with an empty tick acts as a plain delay. startPrefetchFlow runs when it
            // finishes, whatever the verification's outcome.
            new CountDownTimer(5000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {
                    startPrefetchFlow();
                }
            }.start();
        }
    }

    /**
     * 授权登录
     */
    public void getLoginToken(int timeout) {
        // Step 1 is the login step. A missing listener fails here with 10008, unlike in preLogin.
        reportInitLog(2);
        if (!checkPrerequisites(1)) {
            return;
        }
        timeoutMs = clampTimeout(timeout);
        // While a prefetch is running or deferred, the call is only marked pending. Broadcast
        // 40215 replays it on success.
        if (prefetching || prefetchActive) {
            loginPending = true;
            // 预取中,等待预取结果
            return;
        } else if (preLoginResult == null) {
            // With no prefetch result, a prefetch starts first. The raw timeout is passed because
            // preLogin clamps it itself.
            loginPending = true;
            preLogin(timeout);
            return;
        }
        // A disabled operator is reported with 10006 by checkOperatorEnabled. Unknown operator 0
        // gets a separate 10006 failure below.
        if (checkOperatorEnabled(10006, 1)) {
            return;
        }
        if (operatorType == 0) {
            String error = "无法确定当前运营商";
            LogUtils.info(error);
            ErrorNotifier.notifyFailure(10006, 1, tokenListener, error);
            return;
        }
        ConfigStore configStore = ConfigStore.getInstance(context);
        // Custom auth page with callback init: broadcast 40206, which this instance's receiver
        // handles by calling the helper's login. Otherwise the built-in LoginAuthActivity opens
        // with the prefetched mobile and operator type.
        if (configStore.isInitByCallback() && !configStore.isDefaultAuthActivity()) { //判断是否处于回调初始化且使用用户自定义授权页
            Intent intent = new Intent();
            intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
            intent.putExtra("code", 40206);
            LocalBroadcastManager.getInstance(this.getInstance().getApplicationContext()).sendBroadcast(intent);
        } else {
            Intent intent = new Intent(context, LoginAuthActivity.class);
            // The context is the application context, and starting an activity from outside an
            // Activity requires FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("mobile", preLoginResult.getMobile());
            intent.putExtra("operatorType", preLoginResult.getOperatorType());
            context.startActivity(intent);
        }
    }

    /**
     * 手机号检测
     */
    public void getMobileCode(int timeout) {
        // Step 2. Unlike preLogin and getLoginToken, no init log is reported here.
        if (!checkPrerequisites(2)) {
            return;
        }
        timeoutMs = clampTimeout(timeout);

        // Only an active prefetch defers this call. A deferred-but-idle prefetch (prefetchActive)
        // falls through to the null-result check.
        if (prefetching) {
            mobilePending = true;
            // 预取中,等待预取结果
            return;
        } else if (preLoginResult == null) {
            String error = "";
            ErrorNotifier.notifyFailure(10011, 2, tokenListener, error);
            return;
        }
        if (checkOperatorEnabled(10007, 2)) {
            return;
        }

        // Same dispatch as startPrefetchFlow. Case 2 tries the telecom helper before the unicom
        // one, and case 3 picks the CM helper only when the stored SDK type equals "CM", ignoring
        // case. The mobile and CM helpers take no timeout.
        switch (operatorType) {
            case 1:
                if (lazyMobileHelper() != null) {
                    lazyMobileHelper().getMobileCode(tokenListener);
                }
                break;
            case 2:
                if (lazyTelecomHelper() != null) {
                    lazyTelecomHelper().getMobileCode(tokenListener, timeoutMs);
                } else if (lazyUnicomHelper() != null) {
                    lazyUnicomHelper().getMobileCode(tokenListener, timeoutMs);
                }
                break;
            case 3:
                String type = ConfigStore.getInstance(context).getSdkType();
                if ("CM".equalsIgnoreCase(type)) {
                    if (lazyCmHelper() != null) {
                        lazyCmHelper().getMobileCode(tokenListener);
                    }
                } else {
                    if (lazyOtherHelper() != null) {
                        lazyOtherHelper().getMobileCode(tokenListener, timeoutMs);
                    }
                }
                break;
            case 0:
                String error = "无法确定当前运营商";
                LogUtils.info(error);
                ErrorNotifier.notifyFailure(10007, 2, tokenListener, error);
                break;
            default:
                break;
        }
    }

    public void setDebug(boolean debug) {
        // Switches both the SDK's LogUtils and the sdklog LogSwitch, so debug output is on or off
        // in both places.
        LogUtils.setDebug(debug);
        LogSwitch.setDebug(debug);
    }

    /**
     * 设置当前的token监听器
     */
    public void setTokenResultListener(TokenResultListener listener) {
        tokenListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig uiConfig) {
        this.authUIConfig = uiConfig;
    }

    public void setSimCardChangedExpire(int expire) {
        // Milliseconds. The work handler uses it as the postDelayed delay before re-reading the
        // operator type after a SIM-check request.
        simChangedExpire = expire;
    }

    /**
     * 拉起授权页时是否使用默认授权页
     */
    public void useDefaultAuthActivity(boolean useDefault) {
        // Stored in ConfigStore, where getLoginToken reads it through isDefaultAuthActivity.
        ConfigStore.getInstance(context).setDefaultAuthActivity(useDefault);
    }

    public AuthUIConfig getAuthUIConfig() {
        // Returns a default built by AuthUIConfig.Builder when nothing was set, and keeps it for
        // later calls.
        if (authUIConfig == null) {
            authUIConfig = new AuthUIConfig.Builder().create();
        }
        return authUIConfig;
    }

    /**
     * 获取 本地保存的AppKey
     */
    public String getAppKey() {
        return appKey;
    }

    public String getVersion() {
        return SDK_VERSION;
    }

    public void disableWifiBssid() {
        // Each of these three switches only records a flag in ConfigStore.
        ConfigStore.getInstance(context).disableWifiBssid();
    }

    public void disableAppList() {
        ConfigStore.getInstance(context).disableAppList();
    }

    public void disableSdCard() {
        ConfigStore.getInstance(context).disableSdCard();
    }

    public void closeLoadingView() {
        // Sent on LOGIN_ACTION, not MAIN_ACTION. The receiver registered in this class does not
        // get it.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("code", 40208);
        LocalBroadcastManager.getInstance(this.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    public void invalidAuthActivity() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        // Reads preLoginResult directly, so it must run after a prefetch result is stored, as it
        // is from broadcast 40201.
        intent.putExtra("mobile", preLoginResult.getMobile());
        intent.putExtra("operatorType", preLoginResult.getOperatorType());
        intent.putExtra("code", 40218);
        LocalBroadcastManager.getInstance(this.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    public void quitAuthActivity() {
        // Broadcasts code 40202 on LOGIN_ACTION.
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        intent.putExtra("code", 40202);
        LocalBroadcastManager.getInstance(this.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * 判断当前的运营商是否被禁用
     *
     * @param errorCode 禁用时回调的错误码
     * @param tokenStep 当前的请求步骤
     * @return true为被禁用，false为未被禁用
     */
    private boolean checkOperatorEnabled(int errorCode, int tokenStep) {
        // Only operator types 1–3 are checked. 0 and any other value return false, so callers
        // handle the unknown operator themselves. The failure passes the caller's error code and
        // step together with operatorType.
        ConfigStore configStore = ConfigStore.getInstance(context);
        switch (operatorType) {
            case 1:
                if (configStore.isMobileDisabled()) {
                    String message = "该应用移动运营商已被禁用，请联系商务同学～";
                    LogUtils.info(message);
                    ErrorNotifier.notifyOperatorFailure(errorCode, tokenStep, tokenListener, message, operatorType);
                    return true;
                }
                break;
            case 2:
                if (configStore.isUnicomDisabled()) {
                    String message = "该应用联通运营商已被禁用，请联系商务同学～";
                    LogUtils.info(message);
                    ErrorNotifier.notifyOperatorFailure(errorCode, tokenStep, tokenListener, message, operatorType);
                    return true;
                }
                break;
            case 3:
                if (configStore.isTelecomDisabled()) {
                    String message = "该应用电信运营商已被禁用，请联系商务同学～";
                    LogUtils.info(message);
                    ErrorNotifier.notifyOperatorFailure(errorCode, tokenStep, tokenListener, message, operatorType);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * 上报行为日志，附带当前运营商渠道
     */
    private void reportInitLog(final int type) {
        // Runs on the shared scheduler. operatorType is read when the task runs, not when this
        // method is called.
        if (scheduler != null) {
            scheduler.execute(new Runnable() {
                @Override
                public void run() {
                    JSONObject json = new JSONObject();
                    try {
                        // Maps operator type to channel: 1→0, 2→2, 3→1, anything else 100. For
                        // example, operatorType 3 is sent as channel 1.
                        int channel = 100;
                        switch (operatorType) {
                            case 1:
                                channel = 0;
                                break;
                            case 2:
                                channel = 2;
                                break;
                            case 3:
                                channel = 1;
                                break;
                            default:
                                break;
                        }
                        json.putOpt(ParamKey.APP_KEY.key(), getAppKey());
                        json.putOpt(ParamKey.LOG_TYPE.key(), type);
                        json.putOpt("channel", channel);
                        ApiResponse response = ApiRequests.actionLog(context, json);
                        if (!response.isInvalid() && !response.shouldSkip(context)) {
                            // The upload goes through the normal handleResult path, so it waits
                            // for or drops on a missing network like any other request.
                            handleResult(response);
                        }
                    } catch (JSONException e) {
                        LogUtils.debug(e.getMessage());
                    }
                }
            });
        }
    }

    /**
     * Does nothing while operatorResult is null. Log type 2, sent from broadcast 40220, always
     * uploads. Log type 1 uploads only when every operator attempt failed.
     */
    private void reportLog(int bizType, int type) {

        try {
            if (operatorResult != null) {
                if (type == 1) {
                    boolean isAllFailed = operatorResult.isAllFailed();
                    LogUtils.info("allFailed:" + isAllFailed);
                    // When all attempts failed during a deferred prefetch, the deferral ends here.
                    // It sets timeoutCleared so the 5 s timer does not report 10005 a second time,
                    // and resets the operator to unknown.
                    if (isAllFailed) {
                        if (prefetchActive) {
                            timeoutCleared = true;
                            prefetchActive = false;
                            operatorType = 0;
                            ErrorNotifier.notifyFailure(10005, 0, tokenListener, "无法确定当前运营商，请延迟预取号");
                        }
                    } else {
                        return;
                    }
                }
                JSONObject json = new JSONObject();
                json.put("app_key", getAppKey());
                json.put("biz_type", bizType);
                json.put("log_type", type);
                // Each operator's result is added only when present, so a state holding just one
                // result sends only that key.
                if (operatorResult.getCmResult() != null) {
                    json.put("cm", operatorResult.getCmResult());
                }
                if (operatorResult.getCuResult() != null) {
                    json.put("cu", operatorResult.getCuResult());
                }
                if (operatorResult.getCtResult() != null) {
                    json.put("ct", operatorResult.getCtResult());
                }
                ApiResponse response = ApiRequests.bizLog(context, json);
                if (!response.isInvalid() && !response.shouldSkip(context)) {
                    handleResult(response);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false, meaning go ahead, when a key is stored in ConfigStore and the operator is
     * known. Otherwise it either fails at once with no network or defers for up to 5 s, and
     * returns true.
     */
    private boolean prefetchOrDefer() {
        // Refreshed here so that the check below and the later prefetch see the current SIM's
        // operator.
        operatorType = DeviceUtils.getOperatorType(context);
        ConfigStore configStore = ConfigStore.getInstance(context);
        if (!TextUtils.isEmpty(configStore.getAppKey()) && operatorType != 0) {
            prefetchActive = false;
            return false;
        }
        LogUtils.info("延迟预取号, 状态值，initSdkSuccess：" + initSdkSuccess + "，networkConnected：" + networkConnected);
        // Init is retried only when no stored key exists and no init request has been sent. If
        // init already went out, this only waits.
        if (TextUtils.isEmpty(configStore.getAppKey()) && !initSdkSuccess) {
            // networkConnected comes from the background poller. Before its first HTTP 200, this
            // path fails with 10005.
            if (!networkConnected) {
                LogUtils.info("初始化SDK失败，直接返回");
                ErrorNotifier.notifyFailure(10005, 0, tokenListener, "无网络访问，请延迟预取号");
                return true;
            }
            LogUtils.info("再次尝试初始化SDK");
            initSdk();
        }
        // Arms the deferral. Broadcast 40210 clears prefetchActive and restarts the flow.
        // reportLog can also end it.
        prefetchActive = true;
        timeoutCleared = false;
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LogUtils.info("延迟预取号超时结果：operatorType:" + operatorType + ",clearTimeout:" + timeoutCleared);
                // After 5 s this fails with 10005 only if nothing cleared the timer and the
                // operator is still unknown. If the operator became known, the deferral ends
                // silently.
                if (!timeoutCleared && operatorType == 0) {
                    LogUtils.info("无法确定当前运营商");
                    ErrorNotifier.notifyFailure(10005, 0, tokenListener, "无法确定当前运营商，请延迟预取号");
                }
            }
        }, 5000);
        return true;
    }

    /**
     * 检查前置条件 (不包括 网络是否已连接 oppo平台的前置条件)
     */
    private boolean checkPrerequisites(int step) {
        // Checks run in order: permission 10015, mobile data 10019, network 10018, then the
        // listener. The first failure reports its code with the caller's step and returns false.
        if (!DeviceUtils.hasPermission(context)) {
            LogUtils.reportError(10015, step, "", null);
            return false;
        }
        if (!DeviceUtils.isMobileDataEnabled(context)) {
            LogUtils.reportError(10019, step, "", null);
            return false;
        }
        if (!DeviceUtils.isNetworkAvailable(context)) {
            LogUtils.reportError(10018, step, "", null);
            return false;
        }
        if (tokenListener == null) {
            // Steps 1 and 2 need a listener and fail with 10008.
            if (step != 0) {
                LogUtils.reportGlobalError(10008, "", null);
                return false;
            }
            // 预取号允许不设置监听器，使用空实现
            tokenListener = new TokenResultListener() {
                @Override
                public void onSuccess(int requestCode, TokenResult result, String tokenOrCode) {
                }

                @Override
                public void onFailed(int requestCode, String tokenOrCode) {
                }
            };
        }
        return true;
    }

    /**
     * 手机获取号码时移动4G是否打开，如果是oppo系统则需要手动打开。
     */
    private boolean ensureMobileNetwork() {
        // Any manufacturer other than oppo returns true at once. On oppo the result is true when
        // mobile data is off or already verified.
        try {
            if ("oppo".equalsIgnoreCase(android.os.Build.MANUFACTURER)) {
                ConfigStore configStore = ConfigStore.getInstance(context);
                PhoneInfoProvider phoneInfoProvider = PhoneInfoProvider.getInstance(context);
                boolean mobileAvailable = phoneInfoProvider.isMobileDataOn();
                // Verification starts only with mobile data on, Wi-Fi connected, not yet verified,
                // and the CHANGE_WIFI_STATE permission granted. Wi-Fi is disconnected so the
                // request below goes over mobile data.
                if (mobileAvailable && DeviceUtils.isWifiConnected(context) && !configStore.isMobileNetworkVerified() && context.checkCallingOrSelfPermission(Manifest.permission.CHANGE_WIFI_STATE) == PackageManager.PERMISSION_GRANTED) {
                    final WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                    wifiManager.disconnect();
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            HttpURLConnection conn = null;
                            try {
                                URL url = new URL("https://sdk-host.example/");
                                conn = (HttpURLConnection) url.openConnection();
                                int code = conn.getResponseCode();
                                // Only an HTTP 200 records the network as verified. The flag is
                                // written on the main thread, and later checks read it.
                                if (code == 200) {
                                    uiHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            ConfigStore configStore = ConfigStore.getInstance(context);
                                            configStore.setMobileNetworkVerified(true);
                                        }
                                    });
                                }
                            } catch (Exception e) {
                                LogUtils.error(e);
                            } finally {
                                if (conn != null) {
                                    conn.disconnect();
                                }
                                // In finally, so Wi-Fi is reassociated whether the request
                                // succeeded, failed or threw.
                                wifiManager.reassociate();
                            }
                        }
                    }).start();
                }
                // Right after the verification thread starts, the flag is normally still false, so
                // this returns false and preLogin takes its 5 s delayed path.
                return !mobileAvailable || configStore.isMobileNetworkVerified();
            }
        } catch (Exception e) {
            // Any exception, for example from WifiManager, counts as usable and lets the prefetch
            // go ahead.
            LogUtils.error(e);
        }
        return true;
    }

    public void initUiHandler() {
        // Runs on the main thread. Only message 10002 from dispatchResult is handled, and any
        // other message is ignored.
        uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    // 收到工作线程的网络请求结果
                    case 10002:
                        try {
                            ResultMessage rm = (ResultMessage) message.obj;
                            ApiResponse response = rm.getResponse();
                            HttpResponse httpResponse = rm.getHttpResponse();
                            // A null HTTP response means the send failed. It is dropped without
                            // calling the listener or the response.
                            if (httpResponse == null) { // 网络错误
                                return;
                            }

                            int state = httpResponse.getStatusCode();
                            if (state != HttpURLConnection.HTTP_OK) {
                                // 错误上报
                                LogUtils.info(state + httpResponse.getMessage());
                                // Non-200 answers reach the listener (10000, step 3) only for
                                // domain-IP and config paths. Other paths are only logged.
                                if (response.getPath().contains(ApiPathKey.DOMAIN_IP.path()) || response.getPath().contains(ApiPathKey.CONFIG_INFO.path())) {
                                    ErrorNotifier.notifyFailure(10000, 3, tokenListener, state + httpResponse.getMessage());
                                }
                            } else {
                                // A 200 is handed to the response's own onResponse, together with
                                // the current instance.
                                response.onResponse(httpResponse, LinkAccount.peekInstance());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
        };
    }

    /**
     * Replaces any previously set token listener, then prefetches with preLogin(3000). Only a
     * successful prefetch, requestCode 0, leads to the accurate-id request.
     */
    public void getAccurateId(final AccurateResultListener accurateListener) {
        setTokenResultListener(new TokenResultListener() {
            @Override
            public void onSuccess(int requestCode, TokenResult tokenResult, String logMsg) {
                if (requestCode == 0) {
                    JSONObject json = new JSONObject();
                    try {
                        json.putOpt(ParamKey.APP_KEY.key(), appKey);
                        // Sends the masked mobile from the prefetch result together with the OAID
                        // stored by the constructor's lookup. The OAID may be empty when that
                        // lookup is disabled or has not finished.
                        json.putOpt(ParamKey.INSENSITIVE_NUMBER.key(), tokenResult.getMobile());
                        ConfigStore configStore = ConfigStore.getInstance(context);
                        String oaid = configStore.getOaid();
                        json.putOpt(ParamKey.OAID.key(), oaid);
                        // The cast assumes ApiRequests.accurateId returns an AccurateRequest. A
                        // ClassCastException lands in the catch below and reports "Json解析异常".
                        AccurateRequest accurateRequest = (AccurateRequest) ApiRequests.accurateId(context, json);
                        accurateRequest.setListener(accurateListener);
                        if (accurateRequest.isInvalid() || accurateRequest.shouldSkip(context)) {
                            if (accurateListener != null) {
                                accurateListener.accurateId("", "网络连接错误");
                            }
                            return;
                        }
                        // Results reach accurateListener through the AccurateRequest, which the
                        // main-thread handler invokes via onResponse.
                        handleResult(accurateRequest);
                    } catch (Exception e) {
                        if (accurateListener != null) {
                            accurateListener.accurateId("", "Json解析异常");
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i, String s) {
                // Every token failure, whatever its code, is passed on as an empty id with the
                // failure message.
                if (accurateListener != null) {
                    accurateListener.accurateId("", s);
                }
            }
        });
        preLogin(3000);
    }

    /**
     * 释放网络回调
     */
    public void destroy() {
        // Releases only the NetworkCallbackManager network callback.
        NetworkCallbackManager.getInstance(getApplicationContext()).release();
    }

    private void startPrefetchFlow() {
        // Set before anything else. Every early exit below clears it again, and otherwise
        // broadcast 40215 clears it when the prefetch ends.
        prefetching = true;
        operatorType = DeviceUtils.getOperatorType(context);
        // A disabled operator has already been reported with 10005, step 0, inside
        // checkOperatorEnabled.
        if (checkOperatorEnabled(10005, 0)) {
            prefetching = false;
            return;
        }
        LogUtils.info("开始预取号流程，operatorType: " + operatorType);
        // Each branch hands the current listener and timeoutMs to one helper. The prefetch result
        // arrives later as broadcast 40201, and completion as 40215.
        switch (operatorType) {
            case 1:
                if (lazyMobileHelper() != null) {
                    lazyMobileHelper().preLogin(tokenListener, timeoutMs);
                }
                break;
            case 2:
                if (lazyTelecomHelper() != null) {
                    lazyTelecomHelper().preLogin(tokenListener, timeoutMs);
                } else if (lazyUnicomHelper() != null) {
                    lazyUnicomHelper().preLogin(tokenListener, timeoutMs);
                }
                break;
            case 3:
                String type = ConfigStore.getInstance(context).getSdkType();
                if ("CM".equalsIgnoreCase(type)) {
                    if (lazyCmHelper() != null) {
                        lazyCmHelper().preLogin(tokenListener, timeoutMs);
                    }
                } else {
                    if (lazyOtherHelper() != null) {
                        lazyOtherHelper().preLogin(tokenListener, timeoutMs);
                    }
                }
                break;
            case 0:
                prefetching = false;
                String error = "无法确定当前运营商";
                LogUtils.info(error);
                ErrorNotifier.notifyFailure(10005, 0, tokenListener, error);
                break;
            default:
                break;
        }
    }

    /**
     * Returns the stored context, which getInstance(Context, String) sets to the application
     * context.
     */
    public Context getApplicationContext() {
        return context;
    }

    /**
     * Creates the handler once. It runs on the work thread, so blocking network setup and sends in
     * dispatchResult do not block the UI.
     */
    private void createWorkHandler(Looper mLooper) {
        if (workHandler == null) {
            workHandler = new Handler(mLooper) {
                @Override
                public void handleMessage(final Message message) {
                    if (message.what == 10001) {
                        try {
                            final ApiResponse response = (ApiResponse) message.obj;
                            // IP-direct requests are dropped when that mode is disabled. Otherwise
                            // their host is rewritten by CarrierMapper before sending.
                            if (ResponseChecker.isIpDirectRequest(response)) {
                                if (!ConfigStore.getInstance(context).isIpDirectEnabled()) {
                                    return;
                                }
                                response.setHost(CarrierMapper.map(response.getHost()));
                            }
                            // Requests that need cellular data try to bind a cellular network
                            // first. Without mobile data they go out on the default network,
                            // passed as null.
                            if (response.needsCellularNetwork()) {
                                if (DeviceUtils.isMobileDataEnabled(context)) {
                                    // 绑定双网
                                    try {
                                        NetworkCallbackManager.getInstance(getInstance().getApplicationContext()).requestNetwork(new NetworkCallback() {
                                            @Override
                                            public void onAvailable(Network availableNetwork) {
                                                // Normal requests are sent over the granted cellular
                                                // network. A SIM-check request is not sent at all
                                                // and only refreshes operatorType, either at once or
                                                // after simChangedExpire ms.
                                                if (!response.isSimCheck()) {
                                                    dispatchResult(availableNetwork, response);
                                                    return;
                                                }
                                                if (simChangedExpire > 0) {
                                                    uiHandler.postDelayed(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            operatorType = DeviceUtils.getOperatorType(context);
                                                        }
                                                    }, simChangedExpire);
                                                    return;
                                                }
                                                operatorType = DeviceUtils.getOperatorType(context);
                                            }

                                            @Override
                                            public void onUnavailable() {
                                                // If no cellular network is granted, or the request
                                                // throws, the request falls back to the default
                                                // network.
                                                dispatchResult(null, response);
                                            }
                                        });
                                    } catch (Exception e) {
                                        dispatchResult(null, response);
                                    }
                                } else { // 不绑定双网直接获取 token
                                    dispatchResult(null, response);
                                }
                            } else {
                                dispatchResult(null, response);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            };
        }
    }

    /**
     * Sends the request synchronously on the calling thread, the work thread or a network callback
     * thread, and posts the result to the main thread as message 10002.
     */
    private void dispatchResult(Network network, ApiResponse response) {
        if (response.isPost()) {
            // A config request is normally answered from cache. If all four stored config strings
            // are non-empty and the stored key matches this appKey, it broadcasts 40210 instead of
            // sending. The force-refresh flag bypasses this once and is cleared.
            if (ResponseChecker.isConfigRequest(response)) {
                ConfigStore configStore = ConfigStore.getInstance(context);
                if (configStore.isForceRefresh()) {
                    configStore.setForceRefresh(false);
                } else {
                    String appKey = configStore.getAppKey();
                    String deviceInfo = configStore.getDeviceInfo();
                    String programObfuscation = configStore.getProgramObfuscation();
                    String defaultAuthActivity = configStore.getDefaultAuthActivity();
                    if (!TextUtils.isEmpty(appKey) && !TextUtils.isEmpty(deviceInfo) && !TextUtils.isEmpty(programObfuscation) && !TextUtils.isEmpty(defaultAuthActivity) && this.appKey.equals(appKey)) {
                        Intent intent = new Intent();
                        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                        intent.putExtra("code", 40210);
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                        return;
                    }
                }
            }
            // Token and mobile-code bodies are tagged: network_type 0 when bound to a cellular
            // network, 1 on the default network.
            if (ResponseChecker.isTokenRequest(response) || ResponseChecker.isMobileCodeRequest(response)) {
                try {
                    JSONObject json = response.getParams();
                    if (network != null) {
                        json.put("network_type", 0);
                    } else {
                        json.put("network_type", 1);
                    }
                } catch (Exception e) {
                }
            }
            ResultMessage resultMessage = new ResultMessage();
            resultMessage.setResponse(response);
            // POST goes through sendOnNetwork with the bound network, or null, and a 10000 ms
            // timeout.
            resultMessage.setHttpResponse(requestSender.sendOnNetwork(network, response.getUrl(), response.getParams(),
                    response.getUrl(), 10000));
            Message msg = uiHandler.obtainMessage(10002, resultMessage);
            uiHandler.sendMessage(msg);
        } else {
            ResultMessage resultMessage = new ResultMessage();
            resultMessage.setResponse(response);

            // Non-POST requests use the plain send path with query, URL, path and a 10000 ms
            // timeout, adding the debug flag from LogUtils.
            resultMessage.setHttpResponse(requestSender.send(response.getQuery(), response.getUrl(),
                    response.getPath(), 10000, LogUtils.isDebug()));
            Message msg = uiHandler.obtainMessage(10002, resultMessage);
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * The single entry point for sending. Requests are dropped while workHandler is null. With the
     * network available they are queued to the work thread at once; otherwise a short wait for the
     * background poller follows.
     */
    private void handleResult(final ApiResponse response) {
        if (workHandler != null) {
            if (DeviceUtils.isNetworkAvailable(context)) {
                // Marks init as sent the moment the request is queued, before any server reply.
                if (ResponseChecker.isInitRequest(response)) {
                    LogUtils.info("网络正常：initSdkSuccess:" + initSdkSuccess);
                    initSdkSuccess = true;
                }
                Message message = workHandler.obtainMessage(10001, response);
                workHandler.sendMessage(message);
            } else {
                // 等待网络可用后再发送
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                // Checks networkConnected about every 2 s for 6 s. The first tick that sees it
                // true cancels the timer and sends at once. If it is still false at the end, the
                // request is dropped.
                new CountDownTimer(6000, 2000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if (networkConnected) {
                            cancel();
                            onFinish();
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (networkConnected) {
                            if (ResponseChecker.isInitRequest(response)) {
                                LogUtils.info("网络正常：initSdkSuccess::" + initSdkSuccess);
                                initSdkSuccess = true;
                            }
                            Message message = workHandler.obtainMessage(10001, response);
                            workHandler.sendMessage(message);
                        }
                    }
                }.start();
                    }
                });
            }
        }
    }

    /**
     * Holds the semaphore only while checking the size and polling. It is released before
     * handleResult, so sending never happens under the lock.
     */
    private void drainResultQueue() {
        try {
            queueLock.acquire();
            if (resultQueue.size() > 0) {
                ApiResponse response = resultQueue.poll();
                queueLock.release();
                if (response != null) {
                    handleResult(response);
                } else {
                    // A null element taken from a non-empty queue is removed explicitly, so it
                    // does not count toward size again.
                    resultQueue.remove(null);
                }
            } else {
                queueLock.release();
            }
        } catch (Exception e) {
            LogUtils.debug(e.getMessage());
        }
    }

    /**
     * Wraps the same validity and skip filter used inline before each handleResult call elsewhere.
     */
    private void handleResultIfValid(ApiResponse response) {
        if (!response.isInvalid() && !response.shouldSkip(context)) {
            handleResult(response);
        }
    }

    /**
     * Uploads an app log of type 0. Broadcast 40212 calls this at most once per instance, guarded
     * by wifiRestored.
     */
    private void uploadLoginLog() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt(ParamKey.APP_KEY.key(), appKey);
            json.put(ParamKey.LOG_TYPE.key(), 0);
            ApiResponse response = ApiRequests.appLog(context, json);
            if (!response.isInvalid() && !response.shouldSkip(context)) {
                handleResult(response);
            }
        } catch (JSONException e) {
            LogUtils.debug(e.getMessage());
        }
    }

    /**
     * The receiver is registered with LocalBroadcastManager on MAIN_ACTION only, so it hears
     * broadcasts from this app's process alone. Each "code" extra selects one reaction, and
     * unknown codes, including the -1 default, are ignored.
     */
    private void registerReceiver2(Context context) {
        BroadcastReceiver mAuthActivityReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent broadCastIntent) {
                if (broadCastIntent != null) {
                    final int requestCode = broadCastIntent.getIntExtra("code", -1);
                    switch (requestCode) {
                        case 40201://拉取本机号码
                            // Stores the prefetch result and tells the auth page through 40218. It
                            // then adopts the result's operator type, so operatorType ends equal
                            // to it whenever a result was delivered.
                            preLoginResult = broadCastIntent.getParcelableExtra("broad_object");
                            if (preLoginResult != null) {
                                LogUtils.debug("预取号结果数据：" + preLoginResult.toString());
                                invalidAuthActivity();
                                //运营商判断
                                if (operatorType == 0 || operatorType != preLoginResult.getOperatorType()) {
                                    operatorType = preLoginResult.getOperatorType();
                                }
                            }
                            break;
                        // Codes 40203–40205 map to failures 10010, 10011 and 10012, all on the
                        // login step, with an empty message.
                        case 40203:
                            ErrorNotifier.notifyFailure(10010, 1, tokenListener, "");
                            break;
                        case 40204:
                            ErrorNotifier.notifyFailure(10011, 1, tokenListener, "");
                            break;
                        case 40205:
                            ErrorNotifier.notifyFailure(10012, 1, tokenListener, "");
                            break;
                        case 40206:
                            // Performs the actual login for a custom auth page. Operator 2 reads
                            // the access code from preLoginResult, so a stored prefetch result is
                            // needed, and operator 0 does nothing.
                            switch (operatorType) {
                                case 1:
                                    if (lazyMobileHelper() != null) {
                                        lazyMobileHelper().login(tokenListener);
                                    }
                                    break;
                                case 2:
                                    if (lazyTelecomHelper() != null) {
                                        lazyTelecomHelper().login(preLoginResult.getAccessCode(), tokenListener, timeoutMs);
                                    } else if (lazyUnicomHelper() != null) {
                                        lazyUnicomHelper().login(preLoginResult.getAccessCode(), tokenListener, timeoutMs);
                                    }
                                    break;
                                case 3:
                                    String type = ConfigStore.getInstance(LinkAccount.this.context).getSdkType();
                                    if ("CM".equalsIgnoreCase(type)) {
                                        if (lazyCmHelper() != null) {
                                            lazyCmHelper().login(tokenListener);
                                        }
                                    } else {
                                        if (lazyOtherHelper() != null) {
                                            lazyOtherHelper().login(tokenListener, timeoutMs);
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 40207:
                            // A generic failure relay. Missing extras default to code 10000 and
                            // step 3.
                            int resultCode = broadCastIntent.getIntExtra("broad_arg1", 10000);
                            int step = broadCastIntent.getIntExtra("broad_arg2", 3);
                            String errorMsg = broadCastIntent.getStringExtra("broad_object");
                            ErrorNotifier.notifyFailure(resultCode, step, tokenListener, errorMsg);
                            break;
                        case 40210:
                            // Config is ready. It resumes only a deferred prefetch, and setting
                            // timeoutCleared keeps the 5 s deferral timer from also reporting
                            // 10005.
                            if (prefetchActive) {
                                //当前为预取号使用
                                prefetchActive = false;
                                timeoutCleared = true;
                                // 此处重新进行预取号
                                startPrefetchFlow();
                            }
                            break;
                        case 40211:
                            // Sends config, security and Wi-Fi info requests in that order. An
                            // invalid Wi-Fi request only leaves the switch, after the first two
                            // have been handled.
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.putOpt(ParamKey.APP_KEY.key(), appKey);
                                ApiResponse response = ApiRequests.configInfo(jsonObject, LinkAccount.this.context);
                                if (!response.isInvalid() && !response.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(response);
                                }
                                JSONObject json = new JSONObject();
                                json.putOpt(ParamKey.APP_KEY.key(), appKey);
                                ApiResponse response1 = ApiRequests.securityInfo(json, LinkAccount.this.context);
                                if (!response1.isInvalid() && !response1.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(response1);
                                }
                                JSONObject j = new JSONObject();
                                j.putOpt(ParamKey.APP_KEY.key(), appKey);
                                ApiResponse r = ApiRequests.wifiInfo(LinkAccount.this.context, j);
                                if (r.isInvalid() || r.shouldSkip(LinkAccount.this.context)) {
                                    break;
                                }
                                handleResult(r);
                            } catch (JSONException e) {
                                LogUtils.reportError(10003, 3, "", e);
                            }
                            break;
                        case 40212:
                            JSONObject json = new JSONObject();
                            try {
                                json.putOpt(ParamKey.APP_KEY.key(), appKey);
                                json.put(ParamKey.LOG_TYPE.key(), 2);
                                ApiResponse response = ApiRequests.appLog(LinkAccount.this.context, json);
                                if (!response.isInvalid() && !response.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(response);
                                }
                            } catch (JSONException e) {
                                LogUtils.debug(e.getMessage());
                            }

                            // Both report flags must be on. wifiRestored then limits the extra
                            // login log to one upload per instance.
                            if (ConfigStore.getInstance(LinkAccount.this.context).isReportEnabled()
                                    && ConfigStore.getInstance(LinkAccount.this.context).isAutoReport()
                                    && !wifiRestored) {
                                uploadLoginLog();
                                wifiRestored = true;
                            }
                            break;
                        case 40213:
                            // Waits 5 s, sends an app log of type 1, then refreshes SIM and app
                            // info in PhoneInfoProvider.
                            uiHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    JSONObject json = new JSONObject();
                                    try {
                                        json.putOpt(ParamKey.APP_KEY.key(), appKey);
                                        json.put(ParamKey.LOG_TYPE.key(), 1);
                                        ApiResponse response = ApiRequests.appLog(LinkAccount.this.context, json);
                                        if (!response.isInvalid() && !response.shouldSkip(LinkAccount.this.context)) {
                                            handleResult(response);
                                        }
                                        PhoneInfoProvider.getInstance(LinkAccount.this.context).refreshSimInfo(LinkAccount.this.context);
                                        PhoneInfoProvider.getInstance(LinkAccount.this.context).refreshAppInfo(LinkAccount.this.context);
                                    } catch (JSONException e) {
                                        LogUtils.debug(e.getMessage());
                                    }
                                }
                            }, 5000);
                            break;
                        case 40214:
                            JSONObject jb = new JSONObject();
                            try {
                                jb.putOpt(ParamKey.APP_KEY.key(), appKey);
                                // Forwards the access type and token from the broadcast together
                                // with the prefetched mobile, so preLoginResult must be set.
                                String oldType = broadCastIntent.getStringExtra("broad_arg1");
                                String oldToken = broadCastIntent.getStringExtra("broad_object");
                                jb.put(ParamKey.ACCESS_TYPE.key(), oldType);
                                jb.put(ParamKey.ACCESS_TOKEN.key(), oldToken);
                                jb.put(ParamKey.MOBILE.key(), preLoginResult.getMobile());
                                ApiResponse rp = ApiRequests.accessInfo(LinkAccount.this.context, jb);
                                if (!rp.isInvalid() && !rp.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(rp);
                                }
                            } catch (JSONException e) {
                                LogUtils.debug(e.getMessage());
                            }
                            break;
                        case 40215:
                            // Prefetch finished. On success the mobile network counts as verified,
                            // and pending calls replay with the stored timeoutMs. Both pending
                            // flags are cleared after any replay, whether it succeeded or failed.
                            prefetching = false;
                            if (broadCastIntent.getBooleanExtra("broad_arg1", false)) {
                                ConfigStore.getInstance(LinkAccount.this.context).setMobileNetworkVerified(true);
                                if (loginPending) {
                                    getLoginToken(timeoutMs);
                                }
                                if (mobilePending) {
                                    getMobileCode(timeoutMs);
                                }
                            }
                            loginPending = false;
                            mobilePending = false;
                            break;
                        case 40216:
                            // 40216 and 40217 map to global errors 10015 and 10016 on step 3.
                            LogUtils.reportError(10015, 3, "", null);
                            break;
                        case 40217:
                            LogUtils.reportError(10016, 3, "", null);
                            break;
                        case 40220:
                            try {
                                JSONObject portalJson = new JSONObject();
                                String timestamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis());
                                portalJson.putOpt("timestamp", timestamp);
                                portalJson.putOpt("brand", PhoneInfoProvider.getInstance(getInstance().getApplicationContext()).getBrand());
                                portalJson.putOpt("model", PhoneInfoProvider.getInstance(getInstance().getApplicationContext()).getModel());
                                portalJson.putOpt("sdk_version", getInstance().getVersion());
                                portalJson.putOpt("app_name", DeviceUtils.getAppName());
                                portalJson.putOpt("app_version", PhoneInfoProvider.getInstance(getInstance().getApplicationContext()).getAppVersion());
                                portalJson.putOpt("log_type", "0");
                                int codeType = broadCastIntent.getIntExtra("broad_arg1", -1);
                                portalJson.putOpt("status", codeType);
                                String logInfo = broadCastIntent.getStringExtra("broad_object");
                                portalJson.putOpt("log_info", logInfo);
                                // log_info must be a JSON object. If it is not, the Throwable
                                // catch below swallows the error and no portal log is sent.
                                JSONObject endJson = new JSONObject(logInfo);
                                int stepType = endJson.optInt("abilityType", 3);
                                int listenerHash = endJson.optInt("listenerHash");
                                // Ability types 1 and 2 replace the stored operator result with
                                // this one entry, keyed by the log's operator type, and upload it
                                // as bizType 7 for type 2 or 6 for type 1, with log type 2.
                                if (stepType == 1 || stepType == 2) {
                                    String cmResult = endJson.optString("result", "");
                                    int ot = endJson.optInt("operatorType", 0);
                                    if (operatorResult == null) {
                                        operatorResult = new LoginState();
                                    } else {
                                        operatorResult.clear();
                                    }
                                    switch (ot) {
                                        case 1:
                                            operatorResult.setCmResult(cmResult);
                                            break;
                                        case 2:
                                            operatorResult.setCuResult(cmResult);
                                            break;
                                        case 3:
                                            operatorResult.setCtResult(cmResult);
                                            break;
                                        default:
                                            break;
                                    }
                                    int bizType = stepType == 2 ? 7 : 6;
                                    reportLog(bizType, 2);
                                }
                                // -1 means no listener, so a listener whose hashCode is -1 is
                                // treated as absent. Init logs 3 and 4 go out only when the log
                                // came from the current listener, for ability types 0 and 1.
                                int initHash = -1;
                                if (tokenListener != null) {
                                    initHash = tokenListener.hashCode();
                                }
                                if (initHash != -1 && initHash == listenerHash && stepType == 0) {
                                    reportInitLog(3);
                                }
                                if (initHash != -1 && initHash == listenerHash && stepType == 1) {
                                    reportInitLog(4);
                                }
                                ApiResponse response = ApiRequests.portalLog(getInstance().getApplicationContext(), portalJson);
                                if (!response.isInvalid() && !response.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(response);
                                }
                            } catch (Throwable throwable) {
                            }
                            break;
                        case 40221:
                            try {
                                JSONObject j = new JSONObject();
                                j.putOpt(ParamKey.APP_KEY.key(), appKey);
                                // Sends only the security-info request, unlike 40211, which also
                                // sends config and Wi-Fi info.
                                ApiResponse response = ApiRequests.securityInfo(j, LinkAccount.this.context);
                                if (!response.isInvalid() && !response.shouldSkip(LinkAccount.this.context)) {
                                    handleResult(response);
                                }
                            } catch (JSONException e) {
                                LogUtils.reportError(10003, 3, "", e);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        // LOGIN_ACTION broadcasts, such as 40202, 40208 and 40218, do not match this filter and
        // reach other receivers.
        IntentFilter mIntentFilter2 = new IntentFilter();
        mIntentFilter2.addAction("cc.linkedme.linkaccount.MAIN_ACTION");
        LocalBroadcastManager.getInstance(context).registerReceiver(mAuthActivityReceiver, mIntentFilter2);
    }

    private void enableLocalCache() {
        // Both cache switches only write the flag to ConfigStore.
        ConfigStore.getInstance(context).setLocalCacheEnabled(true);
    }

    private void disableLocalCache() {
        ConfigStore.getInstance(context).setLocalCacheEnabled(false);
    }

    /**
     * 收敛非法超时参数
     */
    private int clampTimeout(int timeoutMs) {
        // Keeps the timeout within 2000–8000 ms. For example, 1500 becomes 2000, 10000 becomes
        // 8000, and 5000 stays 5000.
        if (timeoutMs < 2 * 1000) { // 2s
            return 2000;
        } else if (timeoutMs > 8 * 1000) { // 8s
            return 8000;
        } else {
            return timeoutMs;
        }
    }

}
