/*
 * Builds and runs a login authorization screen entirely in code. It can fill the screen or sit in
 * a dialog-sized window, and every style value comes from the shared AuthUIConfig reached through
 * LinkAccount. onCreate sets system-bar flags and passes the launching intent to applyIntent.
 * applyIntent stores the phone number and carrier agreement, then calls buildLayout; after that,
 * onCreate registers a local receiver. buildLayout clears and refills four cached container
 * fields, so it can run again when the orientation changes or an update broadcast arrives.
 * Outgoing events are local broadcasts with MAIN_ACTION and an integer code, while incoming
 * LOGIN_ACTION codes close the page, rebuild it, or reset the loading state.
 */
package cc.selvozo.linkaccount;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cc.selvozo.linkaccount.callback.PrivacyClickListener;
import cc.selvozo.linkaccount.config.CustomViewConfig;
import cc.selvozo.linkaccount.util.DeviceUtils;
import cc.selvozo.linkaccount.util.LogUtils;
import cc.selvozo.linkaccount.v4.content.ContextCompat;
import cc.selvozo.linkaccount.v4.content.LocalBroadcastManager;
import cc.selvozo.linkaccount.widget.AgreementDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the page state in fields that buildLayout reuses on each rebuild, so the same container
 * views move between passes instead of being recreated.
 */
public class LoginAuthActivity extends Activity {

    /**
     * These defaults apply when the matching AuthUIConfig value equals UNSET_VALUE. Text sizes go
     * to setTextSize and so are in sp; heights and offsets go through DeviceUtils.dp2px as dp.
     */
    public static final int DEFAULT_LOGO_PADDING = 0;
    public static final int DEFAULT_NUMBER_TEXT_SIZE = 22;
    public static final int DEFAULT_BUTTON_HEIGHT = 48;
    public static final int DEFAULT_LOGIN_TEXT_SIZE = 16;
    public static final int DEFAULT_SLOGAN_TEXT_SIZE = 12;
    public static final int DEFAULT_SWITCH_TEXT_SIZE = 14;
    public static final int DEFAULT_PRIVACY_TEXT_SIZE = 11;
    public static final int DEFAULT_NAV_BACK_OFFSET_Y = 12;
    /**
     * Sentinel for "not configured". Integer.MIN_VALUE cannot clash with real dp values or with
     * MATCH_PARENT (-1) and WRAP_CONTENT (-2), which toPixels passes through.
     */
    public static final int UNSET_VALUE = Integer.MIN_VALUE;

    /**
     * Registered in onCreate and unregistered in onDestroy on the application-wide
     * LocalBroadcastManager.
     */
    public BroadcastReceiver receiver;
    /**
     * Number shown in the number row. applyIntent sets it, and a null or empty value makes
     * applyIntent report code 40204 and finish the page.
     */
    public String mobile;
    /**
     * These starting values match operatorType 2. They stay in place when an intent carries no
     * type or an unknown one.
     */
    public String carrierName = "中国联通";
    public String agreementTitle = "联通统一认证服务条款";
    public String agreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
    /**
     * Cached so buildLayout can clear and refill them. Each one must be detached from its old
     * parent before it is added again.
     */
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public ScrollView scrollView;
    public RelativeLayout progressLayout;

    /**
     * Shrinks a default size only in landscape. The cast truncates, so 22 * 0.75 = 16.5 becomes 16
     * and 14 * 0.75 = 10.5 becomes 10.
     */
    private int scaleIfLandscape(boolean isLandscape, int value, float factor) {
        return isLandscape ? (int) (value * factor) : value;
    }
    
    /**
     * Sends code 40217, which buildLayout emits when a text colour resolves to the background
     * colour. Like every outgoing event here, it goes through the application context's local
     * manager with MAIN_ACTION.
     */
    private void sendLoginRetryEvent() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40217);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends code 40203, from both the back key and the navigation back image.
     */
    private void sendCloseEvent() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40203);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Sends code 40216 when the login button finds DeviceUtils.isLoginEnvironmentReady false.
     */
    private void sendPrivacyOpenedEvent() {
        Intent intent = new Intent();
        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
        intent.putExtra("code", 40216);
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
    }

    /**
     * Runs from onCreate and again from the receiver for code 40218, so a later intent can replace
     * the number and carrier and rebuild the page without recreating the activity.
     */
    private void applyIntent(Intent intent) {
        if (intent != null) {
            mobile = intent.getStringExtra("mobile");

            // operatorType 1, 2 or 3 selects the carrier name, agreement title and address
            // together. A missing extra gives 0, and 0 or any other value keeps whatever the
            // fields already hold.
            int carrier = intent.getIntExtra("operatorType", 0);
            if (carrier == 1) {
                carrierName = "中国移动";
                agreementTitle = "中国移动认证服务条款";
                agreementUrl = "https://wap.cmpassport.com/resources/html/contract.html";
            } else if (carrier == 2) {
                carrierName = "中国联通";
                agreementTitle = "联通统一认证服务条款";
                agreementUrl = "https://opencloud.wostore.cn/authz/resource/html/disclaimer.html?fromsdk=true";
            } else if (carrier == 3) {
                carrierName = "中国电信";
                agreementTitle = "天翼账号服务与隐私协议";
                agreementUrl = "https://e.189.cn/sdk/agreement/detail.do?hidetop=true";
            }
        }

        // A missing number is reported to the host as code 40204 and the activity is asked to
        // finish.
        if (TextUtils.isEmpty(mobile)) {
            // 给开发者返回错误码，未取到LoginAuth数据
            Intent failIntent = new Intent();
            failIntent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
            failIntent.putExtra("code", 40204);
            LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(failIntent);
            finish();
        }

        // A requested landscape or reverse-landscape orientation decides directly. Otherwise the
        // display metrics decide: 2340x1080 counts as landscape, while 1080x2340 and a square
        // display count as portrait because width <= height.
        boolean isLandscape = true;
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE &&
                getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE) {
            WindowManager windowManager = this.getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            if (displayMetrics.widthPixels <= displayMetrics.heightPixels) {
                isLandscape = false;
            }
        }
        buildLayout(isLandscape);
    }

    @Override
    public void onBackPressed() {
        // The superclass call finishes the activity. The close code is sent afterwards so the host
        // learns the page was left by the back key.
        super.onBackPressed();

        // 给开发者返回登录页关闭的状态
        sendCloseEvent();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The platform calls this only when it hands the change to the activity instead of
        // recreating it. The page is then rebuilt for the new orientation, reusing the cached
        // containers.
        boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        buildLayout(isLandscape);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Flags are set before the first layout. buildLayout later clears the translucent status
        // flag again in applyStatusBarColor so the configured status bar colour can show.
        applySystemUiVisibility(LinkAccount.getInstance().getAuthUIConfig().isStatusBarLight());

        applyIntent(this.getIntent());

        // Each handled code runs its work through runOnUiThread. Code 40202 closes the page, 40218
        // re-reads the received intent and rebuilds, and 40208 hides the loading overlay and
        // re-enables the login button a click disabled. A null intent or any other code does
        // nothing.
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent != null) {
                    // -1 is the fallback for an absent extra and matches none of the branches.
                    int code = intent.getIntExtra("code", -1);
                    if (code == 40202) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    } else if (code == 40218) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                LogUtils.debug("更新 Auth Activity");
                                // The broadcast intent itself is passed, so it must carry
                                // "mobile". Without it, applyIntent reports code 40204 and
                                // finishes.
                                applyIntent(intent);
                            }
                        });
                    } else if (code == 40208) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Looked up by id because every rebuild creates new views, so
                                // references captured earlier could point at views no longer on
                                // screen.
                                View progressLayoutView = findViewById(R.id.linkaccount_progress_view);
                                progressLayoutView.setVisibility(View.GONE);
                                Button loginButton = findViewById(R.id.linkaccount_login_btn);
                                loginButton.setEnabled(true);
                            }
                        });
                    }
                }
            }
        };
        // Only LOGIN_ACTION is received. Outgoing events use MAIN_ACTION, so this activity never
        // hears its own reports.
        IntentFilter filter = new IntentFilter();
        filter.addAction("cc.linkedme.linkaccount.LOGIN_ACTION");
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).registerReceiver(receiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onCreate. Without it the application-wide manager would
        // keep a reference to the destroyed activity's receiver.
        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).unregisterReceiver(receiver);
    }

    /**
     * 处理状态栏颜色和虚拟按键的颜色
     */
    private void applySystemUiVisibility(boolean hasLightStatusBar) {
        // Each setSystemUiVisibility call replaces the whole flag set. The final value is
        // fullscreen layout, plus light status bar icons only when hasLightStatusBar is true.
        Window window = this.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (hasLightStatusBar) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Translucent status is added here, but applyStatusBarColor removes it during each
        // buildLayout.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    }

    /**
     * 构建登录授权页面
     *
     */
    private void buildLayout(boolean isLandscape) {
        // Window size, position and dim are applied before any view is built, and again on every
        // rebuild.
        applyDialogWindowLayout();

        final AuthUIConfig authUIConfig = LinkAccount.getInstance().getAuthUIConfig();
        // Colours are compared after resolving their resource ids, so two different ids with equal
        // colour values also match. If the number, slogan, privacy or base text colour equals the
        // background, code 40217 is sent and the page is finished.
        if (ContextCompat.getColor(this, authUIConfig.getNumberColor()) == ContextCompat.getColor(this, authUIConfig.getBackgroundColor()) ||
                ContextCompat.getColor(this, authUIConfig.getSloganTextColor()) == ContextCompat.getColor(this, authUIConfig.getBackgroundColor()) ||
                ContextCompat.getColor(this, authUIConfig.getPrivacyColor()) == ContextCompat.getColor(this, authUIConfig.getBackgroundColor()) ||
                ContextCompat.getColor(this, authUIConfig.getBaseColor()) == ContextCompat.getColor(this, authUIConfig.getBackgroundColor())) {
            // 文字颜色与背景色相同时通知开发者并关闭页面
            sendLoginRetryEvent();
            finish();
        }

        // Clearing starts at the root. rootLayout.removeAllViews detaches the cached scrollView,
        // scrollView.removeAllViews detaches contentLayout, and contentLayout.removeAllViews
        // detaches progressLayout, so each cached child is parentless again before addView, which
        // throws IllegalStateException for a child that still has a parent.
        if (rootLayout == null) {
            rootLayout = new RelativeLayout(this);
        } else {
            rootLayout.removeAllViews();
        }
        // Background precedence: a drawable object first, then a drawable resource found by name
        // in this package, then the configured background colour.
        if (authUIConfig.getBackgroundImgDrawable() != null) {
            rootLayout.setBackground(authUIConfig.getBackgroundImgDrawable());
        } else if (!TextUtils.isEmpty(authUIConfig.getBackgroundImgPath())) {
            // 设置授权页面背景图
            int backgroundImgId = getResources().getIdentifier(authUIConfig.getBackgroundImgPath(), "drawable", getPackageName());
            rootLayout.setBackgroundResource(backgroundImgId);
        } else {
            // 设置授权页面背景颜色
            rootLayout.setBackgroundColor(ContextCompat.getColor(this, authUIConfig.getBackgroundColor()));
        }
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // 设置状态栏颜色
        applyStatusBarColor(authUIConfig.getStatusBarColor());

        // 设置系统导航颜色
        applyNavigationBarColors(authUIConfig);

        // 设置标题栏
        RelativeLayout toolbarLayout = new RelativeLayout(this);
        toolbarLayout.setId(R.id.linkaccount_toolbar_view);
        // The toolbar is DEFAULT_BUTTON_HEIGHT dp tall and sits below the status bar through a top
        // margin. That margin is 0 in dialog mode, because getStatusBarHeight returns 0 there.
        int toolbarHeight = DeviceUtils.dp2px(this, DEFAULT_BUTTON_HEIGHT);
        RelativeLayout.LayoutParams toolbarLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, toolbarHeight);
        toolbarLayoutParams.setMargins(0, getStatusBarHeight(), 0, 0);
        if (authUIConfig.isNavTransparent()) {
            toolbarLayout.setBackgroundColor(Color.TRANSPARENT);
        } else {
            toolbarLayout.setBackgroundColor(ContextCompat.getColor(this, authUIConfig.getNavColor()));
        }
        // 设置标题栏标题
        TextView navTextView = new TextView(this);
        RelativeLayout.LayoutParams navTextLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        navTextLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        navTextView.setText(authUIConfig.getNavText());
        navTextView.setTextSize(authUIConfig.getNavTextSize());
        navTextView.setTextColor(ContextCompat.getColor(this, authUIConfig.getNavTextColor()));
        // 设置标题栏返回按钮
        ImageView navBackImage = new ImageView(this);
        // Each side is the configured dp value, or WRAP_CONTENT when unset, through the
        // three-argument toPixels.
        RelativeLayout.LayoutParams navBackImageParams = new RelativeLayout.LayoutParams(
                toPixels(this, authUIConfig.getNavBackWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, authUIConfig.getNavBackHeight(), ViewGroup.LayoutParams.WRAP_CONTENT));
        // A drawable object wins. Otherwise the image is looked up by resource name, and in dialog
        // mode the default name linkaccount_back becomes linkaccount_close; any other custom name
        // is kept.
        if (authUIConfig.getNavBackImgDrawable() != null) {
            navBackImage.setImageDrawable(authUIConfig.getNavBackImgDrawable());
        } else {
            String navBackImgName = authUIConfig.getNavBackImgPath();
            if (authUIConfig.isDialog() && TextUtils.equals(navBackImgName, "linkaccount_back")) {
                navBackImgName = "linkaccount_close";
            }
            int navBackImgId = getResources().getIdentifier(navBackImgName, "drawable", getPackageName());
            navBackImage.setImageResource(navBackImgId);
        }
        // The back image is added to rootLayout, not to the toolbar, so hiding the toolbar does
        // not hide it. Its own hidden flag controls it separately.
        navBackImage.setVisibility(authUIConfig.isNavBackHidden() ? View.GONE : View.VISIBLE);
        // Tapping it reports code 40203 and then closes the page.
        navBackImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 给开发者返回登录页关闭的状态
                sendCloseEvent();
                finish();
            }
        });
        toolbarLayout.addView(navTextView, navTextLayoutParams);
        toolbarLayout.setVisibility(authUIConfig.isNavHidden() ? View.GONE : View.VISIBLE);

        // 设置授权页面可滚动 View
        if (scrollView == null) {
            // Created once. The vertical scrollbar is turned off only at creation, since later
            // rebuilds keep the same view.
            scrollView = new ScrollView(this);
            scrollView.setVerticalScrollBarEnabled(false);
        } else {
            scrollView.removeAllViews();
        }
        // fillViewport stretches contentLayout to at least the visible height. Sections anchored
        // with ALIGN_PARENT_BOTTOM therefore sit at the bottom of the screen when the content is
        // short.
        scrollView.setFillViewport(true);
        RelativeLayout.LayoutParams scrollViewParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        if (contentLayout == null) {
            // Reused across rebuilds like the other containers; removeAllViews drops the old
            // sections and any custom views.
            contentLayout = new RelativeLayout(this);
        } else {
            contentLayout.removeAllViews();
        }

        // 设置 logo
        RelativeLayout logoLayout = new RelativeLayout(this);
        logoLayout.setId(R.id.linkaccount_logo_view);
        RelativeLayout.LayoutParams logoLayoutLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With no configured padding, both orientations get 0 dp, since scaling 0 leaves 0.
        int logoPaddingTop = authUIConfig.getLogoPaddingTop() == UNSET_VALUE ? scaleIfLandscape(isLandscape, 0, 0.5f) : authUIConfig.getLogoPaddingTop();
        int logoPaddingBottom = authUIConfig.getLogoPaddingBottom() == UNSET_VALUE ? scaleIfLandscape(isLandscape, 0, 0.5f) : authUIConfig.getLogoPaddingBottom();
        logoLayout.setPadding(0, DeviceUtils.dp2px(this, logoPaddingTop),
                0, DeviceUtils.dp2px(this, logoPaddingBottom));
        ImageView logo = new ImageView(this);
        // 自定义 LOGO 图片的宽高
        int logoImgWidth = authUIConfig.getLogoWidth() > 0 ? DeviceUtils.dp2px(this, authUIConfig.getLogoWidth()) : isLandscape ? DeviceUtils.dp2px(this, 60) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int logoImgHeight = authUIConfig.getLogoHeight() > 0 ? DeviceUtils.dp2px(this, authUIConfig.getLogoHeight()) : isLandscape ? DeviceUtils.dp2px(this, 60) : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams logoImgLayoutParams = new RelativeLayout.LayoutParams(
                logoImgWidth, logoImgHeight);
        if (authUIConfig.getLogoImgDrawable() != null) {
            logo.setImageDrawable(authUIConfig.getLogoImgDrawable());
        } else {
            // The logo drawable is resolved by resource name in this package when no drawable
            // object is configured.
            int logoId = getResources().getIdentifier(authUIConfig.getLogoImgPath(), "drawable", getPackageName());
            logo.setImageResource(logoId);
        }
        logo.setVisibility(authUIConfig.isLogoHidden() ? View.GONE : View.VISIBLE);
        logoLayout.addView(logo, logoImgLayoutParams);

        // 设置手机号栏
        RelativeLayout accountNumLayout = new RelativeLayout(this);
        accountNumLayout.setId(R.id.linkaccount_phone_view);
        RelativeLayout.LayoutParams accountNumLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置手机号码文字
        TextView accountNumTextView = new TextView(this);
        // Only positive configured sizes are used; zero or negative values fall back to
        // WRAP_CONTENT.
        int numberWidth = authUIConfig.getNumberWidth() > 0 ? DeviceUtils.dp2px(this, authUIConfig.getNumberWidth()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        int numberHeight = authUIConfig.getNumberHeight() > 0 ? DeviceUtils.dp2px(this, authUIConfig.getNumberHeight()) : ViewGroup.LayoutParams.WRAP_CONTENT;
        RelativeLayout.LayoutParams accountNumTextPrams = new RelativeLayout.LayoutParams(
                numberWidth, numberHeight);
        accountNumTextView.setText(mobile);
        accountNumTextView.setTextColor(ContextCompat.getColor(this, authUIConfig.getNumberColor()));
        // With no configured size, the number is 22 sp in portrait and 16 sp in landscape.
        int numberSize = authUIConfig.getNumberSize() == UNSET_VALUE ? scaleIfLandscape(isLandscape, DEFAULT_NUMBER_TEXT_SIZE, 0.75f) : authUIConfig.getNumberSize();
        accountNumTextView.setTextSize(numberSize);
        accountNumLayout.addView(accountNumTextView, accountNumTextPrams);

        // 设置认证栏
        RelativeLayout sloganLayout = new RelativeLayout(this);
        sloganLayout.setId(R.id.linkaccount_slogan_view);
        RelativeLayout.LayoutParams sloganLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView sloganTextView = new TextView(this);
        RelativeLayout.LayoutParams sloganTextLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The carrier name from applyIntent is followed by the phrase meaning "provides
        // authentication service", so the slogan follows operatorType.
        sloganTextView.setText(String.format("%s提供认证服务", carrierName));
        sloganTextView.setTextColor(ContextCompat.getColor(this, authUIConfig.getSloganTextColor()));
        // With no configured size, the slogan is 12 sp in portrait and 9 sp in landscape (12 *
        // 0.75).
        int sloganSize = authUIConfig.getSloganSize() == UNSET_VALUE ? scaleIfLandscape(isLandscape, DEFAULT_SLOGAN_TEXT_SIZE, 0.75f) : authUIConfig.getSloganSize();
        sloganTextView.setTextSize(sloganSize);
        // Configured paint flags are OR-ed onto the current flags, so flags already set on the
        // paint stay on.
        if (authUIConfig.getSloganPaintFlags() != null) {
            sloganTextView.setPaintFlags(sloganTextView.getPaintFlags() | authUIConfig.getSloganPaintFlags());
        }
        sloganLayout.addView(sloganTextView, sloganTextLayoutParams);

        // 设置加载中
        if (progressLayout == null) {
            // Created once and kept in a field; the login click shows it and the receiver hides it
            // for code 40208.
            progressLayout = new RelativeLayout(this);
        } else {
            progressLayout.removeAllViews();
        }
        progressLayout.setId(R.id.linkaccount_progress_view);
        // Starts hidden on every rebuild, so an orientation change during a login attempt drops
        // the visible overlay.
        progressLayout.setVisibility(View.GONE);
        progressLayout.bringToFront();
        RelativeLayout.LayoutParams progressLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RelativeLayout.LayoutParams progressParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        progressParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // With no custom loading view, a ProgressBar tinted with nav_bg is centred in the overlay.
        // A custom view is first detached from the progressLayout of the previous build, which the
        // RelativeLayout cast relies on, and then the whole overlay is centred in the content.
        if (authUIConfig.getLoadingView() == null) {
            ProgressBar progressBar = new ProgressBar(this);
            progressBar.setIndeterminateTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.nav_bg)));
            progressLayout.addView(progressBar, progressParams);
        } else {
            progressLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            View loadingView = authUIConfig.getLoadingView();
            if (loadingView.getParent() != null) {
                ((RelativeLayout) loadingView.getParent()).removeView(loadingView);
            }
            progressLayout.addView(loadingView, progressParams);
        }

        // 设置登录按钮
        RelativeLayout loginLayout = new RelativeLayout(this);
        loginLayout.setId(R.id.linkaccount_login_view);
        // Width left unset gives MATCH_PARENT, because its default is also UNSET_VALUE. Height
        // left unset gives 48 dp in portrait and (int) (48 * 0.85) = 40 dp in landscape.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                toPixels(this, authUIConfig.getLogBtnWidth(), UNSET_VALUE, isLandscape, 1f),
                toPixels(this, authUIConfig.getLogBtnHeight(), DEFAULT_BUTTON_HEIGHT, isLandscape, 0.85f));
        Button loginButton = new Button(this);
        loginButton.setId(R.id.linkaccount_login_btn);
        RelativeLayout.LayoutParams loginBtnparams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loginBtnparams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // A drawable object wins; otherwise the background, a selector resource, is found by name
        // in this package.
        if (authUIConfig.getLogBtnBackgroundDrawable() != null) {
            loginButton.setBackground(authUIConfig.getLogBtnBackgroundDrawable());
        } else {
            // 设置登录按钮背景，选择器
            loginButton.setBackgroundResource(getResources().getIdentifier(
                    authUIConfig.getLogBtnBackgroundPath(), "drawable", getPackageName()));
        }
        // 设置登录文字
        loginButton.setText(authUIConfig.getLogBtnText());
        // With no configured size, the button text is 16 sp in portrait and 12 sp in landscape.
        int logBtnTextSize = authUIConfig.getLogBtnTextSize() == UNSET_VALUE ? scaleIfLandscape(isLandscape, DEFAULT_LOGIN_TEXT_SIZE, 0.75f) : authUIConfig.getLogBtnTextSize();
        loginButton.setTextSize(logBtnTextSize);
        loginButton.setTextColor(ContextCompat.getColor(this, authUIConfig.getLogBtnTextColor()));
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The environment check comes before the agreement check. When it fails, only code
                // 40216 is sent and the button stays enabled.
                if (!DeviceUtils.isLoginEnvironmentReady(LoginAuthActivity.this)) {
                    sendPrivacyOpenedEvent();
                } else {
                    // Looked up by id because each rebuild creates a new checkbox. A hidden
                    // checkbox is forced to checked, so this gate then always passes.
                    boolean isChecked = ((CheckBox) findViewById(R.id.linkaccount_privacy_checkbox)).isChecked();
                    if (isChecked) {
                        // Disabled to block repeated taps until the host sends code 40208. The
                        // custom clicker runs first, then the overlay shows unless disabled, then
                        // code 40206 reports the checked agreement.
                        loginButton.setEnabled(false);

                        if (authUIConfig.getLoginClicker() != null) {
                            authUIConfig.getLoginClicker().onClick(v);
                        }
                        if (!authUIConfig.isDisableLoadingView()) {
                            progressLayout.setVisibility(View.VISIBLE);
                        }

                        // 发送广播，给上游调用者返回协议栏选中的状态
                        Intent intent = new Intent();
                        intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                        intent.putExtra("code", 40206);
                        LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);
                    } else {
                        // Duration 0 gives LENGTH_SHORT and any other value LENGTH_LONG. Gravity
                        // and offsets are applied only when a gravity is configured, and the
                        // vertical margin only together with a configured horizontal margin.
                        Toast toast = Toast.makeText(LinkAccount.getInstance().getApplicationContext(), "请先同意条款", Toast.LENGTH_SHORT);
                        toast.setDuration(authUIConfig.getToastDuration() == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);
                        if (authUIConfig.getToastGravity() != null) {
                            toast.setGravity(authUIConfig.getToastGravity(), authUIConfig.getToastXOffset(), authUIConfig.getToastYOffset());
                        }
                        if (authUIConfig.getToastHorizontalMargin() != null) {
                            toast.setMargin(authUIConfig.getToastHorizontalMargin(), authUIConfig.getToastVerticalMargin());
                        }
                        // The configured text replaces the placeholder the toast was created with.
                        toast.setText(authUIConfig.getUncheckToastText());
                        toast.show();
                    }
                }
            }
        });
        loginLayout.addView(loginButton, loginBtnparams);

        // 设置切换方式
        RelativeLayout otherLayout = new RelativeLayout(this);
        otherLayout.setId(R.id.linkaccount_other_view);
        RelativeLayout.LayoutParams otherLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final TextView otherTextView = new TextView(this);
        RelativeLayout.LayoutParams otherTextParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        otherTextParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        otherTextView.setText(authUIConfig.getSwitchText());
        otherTextView.setTextColor(ContextCompat.getColor(this, authUIConfig.getSwitchTextColor()));
        // Runs the custom clicker with the text view, reports code 40205, then closes the page, in
        // that order.
        otherTextView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (authUIConfig.getSwitchClicker() != null) {
                    authUIConfig.getSwitchClicker().onClick(otherTextView);
                }

                // 广播通信给上游返回其他方式登录
                Intent intent = new Intent();
                intent.setAction("cc.linkedme.linkaccount.MAIN_ACTION");
                intent.putExtra("code", 40205);
                LocalBroadcastManager.getInstance(LinkAccount.getInstance().getApplicationContext()).sendBroadcast(intent);

                finish();
            }
        });
        // With no configured size, the switch text is 14 sp in portrait and 10 sp in landscape.
        int logBtnSize = authUIConfig.getSwitchTextSize() == UNSET_VALUE ? scaleIfLandscape(isLandscape, DEFAULT_SWITCH_TEXT_SIZE, 0.75f) : authUIConfig.getSwitchTextSize();
        otherTextView.setTextSize(logBtnSize);
        otherTextView.setVisibility(authUIConfig.isSwitchHidden() ? View.GONE : View.VISIBLE);
        otherLayout.addView(otherTextView, otherTextParams);

        // 设置隐私协议栏
        RelativeLayout bottomRel = new RelativeLayout(this);
        bottomRel.setId(R.id.linkaccount_privacy_view);
        RelativeLayout.LayoutParams bottomRelParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        bottomRelParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);

        // 设置隐私协议复选框
        CheckBox privacyCheckBox = new CheckBox(this);
        privacyCheckBox.setId(R.id.linkaccount_privacy_checkbox);
        // The checkbox drawable is found by resource name in this package and loaded through the
        // application context.
        int resCheckDrawableId = getResources().getIdentifier(
                authUIConfig.getCheckboxDrawable(), "drawable", getPackageName());
        privacyCheckBox.setButtonDrawable(ContextCompat.getDrawable(LinkAccount.getInstance().getApplicationContext(), resCheckDrawableId));
        RelativeLayout.LayoutParams checkBoxLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The box's top is aligned with the privacy text. With isCheckboxCenter its bottom is
        // aligned too, so the box spans the text's full height.
        checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.linkaccount_privacy_textview);
        if (authUIConfig.isCheckboxCenter()) {
            checkBoxLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linkaccount_privacy_textview);
        }
        // A hidden checkbox is forced to checked so the login click is not blocked. A visible one
        // starts from the configured checked state.
        if (authUIConfig.isCheckboxHidden()) {
            privacyCheckBox.setChecked(true);
            privacyCheckBox.setVisibility(View.GONE);
        } else {
            privacyCheckBox.setVisibility(View.VISIBLE);
            privacyCheckBox.setChecked(authUIConfig.isCheckboxChecked());
        }

        // 设置隐私协议文字
        TextView privacyTextView = new TextView(this);
        privacyTextView.setId(R.id.linkaccount_privacy_textview);
        privacyTextView.setTextSize(10);
        privacyTextView.setGravity(Gravity.CENTER_HORIZONTAL);
        privacyTextView.setPadding(DeviceUtils.dp2px(this, 2), 0, 0, 0);
        RelativeLayout.LayoutParams privacyTextLayoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text sits right of the checkbox, which aligns vertically to the text. RelativeLayout
        // resolves the horizontal and vertical rules separately.
        privacyTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.linkaccount_privacy_checkbox);

        // 设置运营商协议
        // 默认会根据手机卡，拼接各自运营商的协议字符串
        final String protocol1 = "《" + agreementTitle + "》";
        // 设置自定义协议 1 和 2
        final String appProtocol = "《" + authUIConfig.getPrivacyOneName() + "》";
        // Custom agreement names are wrapped in book-title brackets. An empty name leaves just the
        // two brackets, length 2, and the length checks below use that to drop the clause.
        final String appProtocol2 = "《" + authUIConfig.getPrivacyTwoName() + "》";
        //多协议框架处理
        final String splitSymbol = authUIConfig.getCommonDecorator();
        // Each extra privacy entry is split at its first '#'. The part before it, bracketed and
        // prefixed with the common decorator, becomes the displayed text.
        final List<String> appProtocols = new ArrayList<>();
        if (authUIConfig.getAppPrivacyList() != null) {
            if (authUIConfig.getAppPrivacyList().length > 0) {
                for (String appPrivacyStr : authUIConfig.getAppPrivacyList()) {
                    appProtocols.add(splitSymbol+"《" + appPrivacyStr.substring(0, appPrivacyStr.indexOf("#")) + "》");
                }
            }
        }
        // The part after '#' is the address opened for that entry. It sits at the same index as
        // its displayed text, and index i also picks the i-th span and clicker below.
        final List<String> appProtocolsStr = new ArrayList<>();
        if (authUIConfig.getAppPrivacyList() != null) {
            if (authUIConfig.getAppPrivacyList().length > 0) {
                for (String appPrivacyStr : authUIConfig.getAppPrivacyList()) {
                    appProtocolsStr.add(appPrivacyStr.substring(appPrivacyStr.indexOf("#")+1));
                }
            }
        }
        // The sentence is assembled in order: block1, the carrier agreement, optional custom
        // agreement one and two each with its decorator, the extra entries, then the closing
        // phrase. The span offsets below depend on this exact order.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        String block1 = authUIConfig.getFirstDecorator();
        String block2 = authUIConfig.getSecondDecorator();
        String block3 = authUIConfig.getThirdDecorator();
        String block4 = authUIConfig.getFourthDecorator();
        //整体设置
        String blockSplit="";
        // All extra entries are joined back to back; each already starts with the common
        // decorator.
        if(appProtocols.size()>0){
            for(String str:appProtocols){
                blockSplit=blockSplit+str;
            }
        }
        String block2Content = "";
        // Custom agreement one, with its decorator, is included only when its name is non-empty.
        if (appProtocol.length() > 2) {
            block2Content = block2 + appProtocol;
        }
        String block3Content = "";
        if (appProtocol2.length() > 2) {
            block3Content = block3 + appProtocol2;
        }
        String block4Content = "";
        // An empty fourth decorator is replaced by a phrase meaning "and authorise <app name> to
        // obtain this device's number", with the name from DeviceUtils.getAppName.
        if (TextUtils.isEmpty(block4)) {
            block4Content = "并授权" + DeviceUtils.getAppName() + "获取本机号码";
        } else {
            block4Content = block4;
        }

        spannableStringBuilder.append(block1).append(protocol1).append(block2Content)
                .append(block3Content).append(blockSplit).append(block4Content);

        // With isShowByApp and an operator clicker, only the clicker runs and receives the carrier
        // address. In all other cases a non-empty address opens in an AgreementDialog styled with
        // the nav colours, and any clicker is told after the dialog is shown.
        ClickableSpan protocol1ClickSpan = new ClickableSpan() {
            public void onClick(View textView) {
                if (authUIConfig.isShowByApp()) {
                    if (authUIConfig.getOperatorPrivacyClicker() != null) {
                        authUIConfig.getOperatorPrivacyClicker().onClick(textView, agreementUrl);
                        return;
                    }
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        AgreementDialog dialog = new AgreementDialog(LoginAuthActivity.this, agreementUrl, authUIConfig.getNavColor(),
                                authUIConfig.getNavBackImgPath(), authUIConfig.getNavBackImgDrawable(), authUIConfig.getNavTextColor());
                        dialog.show();
                        if (authUIConfig.getOperatorPrivacyClicker() != null) {
                            authUIConfig.getOperatorPrivacyClicker().onClick(textView, agreementUrl);
                        }
                    }
                } else {
                    if (!TextUtils.isEmpty(agreementUrl)) {
                        AgreementDialog dialog = new AgreementDialog(LoginAuthActivity.this, agreementUrl, authUIConfig.getNavColor(),
                                authUIConfig.getNavBackImgPath(), authUIConfig.getNavBackImgDrawable(), authUIConfig.getNavTextColor());
                        dialog.show();
                        if (authUIConfig.getOperatorPrivacyClicker() != null) {
                            authUIConfig.getOperatorPrivacyClicker().onClick(textView, agreementUrl);
                        }
                    }
                }
            }

            // Each link is painted in the privacy colour without an underline; every agreement
            // span here uses the same look.
            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, authUIConfig.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };

        // A configured clicker for agreement one fully replaces the dialog. Without one, a
        // non-empty address opens in an AgreementDialog.
        ClickableSpan appProtocol1ClickSpan = new ClickableSpan() {
            public void onClick(View textView) {
                if (authUIConfig.getAppPrivacyOneClicker() != null) {
                    authUIConfig.getAppPrivacyOneClicker().onClick(textView, authUIConfig.getPrivacyOneUrl());
                    return;
                }
                if (!TextUtils.isEmpty(authUIConfig.getPrivacyOneUrl())) {
                    AgreementDialog dialog = new AgreementDialog(LoginAuthActivity.this, authUIConfig.getPrivacyOneUrl(),
                            authUIConfig.getNavColor(), authUIConfig.getNavBackImgPath(),
                            authUIConfig.getNavBackImgDrawable(), authUIConfig.getNavTextColor());
                    dialog.show();
                }
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, authUIConfig.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };

        // Same rules as agreement one, using agreement two's clicker and address.
        ClickableSpan appProtocol2ClickSpan = new ClickableSpan() {
            public void onClick(View textView) {
                if (authUIConfig.getAppPrivacyTwoClicker() != null) {
                    authUIConfig.getAppPrivacyTwoClicker().onClick(textView, authUIConfig.getPrivacyTwoUrl());
                    return;
                }
                if (!TextUtils.isEmpty(authUIConfig.getPrivacyTwoUrl())) {
                    AgreementDialog dialog = new AgreementDialog(LoginAuthActivity.this, authUIConfig.getPrivacyTwoUrl(),
                            authUIConfig.getNavColor(), authUIConfig.getNavBackImgPath(),
                            authUIConfig.getNavBackImgDrawable(), authUIConfig.getNavTextColor());
                    dialog.show();
                }
            }

            public void updateDrawState(TextPaint ds) {
                ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, authUIConfig.getPrivacyColor()));
                ds.setUnderlineText(false);
            }
        };
        // One span per extra entry. The loop index is copied into a final local so each span keeps
        // its own position in both lists.
        List<ClickableSpan> appProtoclSpanList=new ArrayList<>();
        for (int i=0;i<appProtocols.size();i++){
            final int index=i;
            ClickableSpan appProtocolClickSpan = new ClickableSpan() {
                public void onClick(View textView) {
                    PrivacyClickListener listener=null;
                    // Clicker i is used only if the array exists and has an element at i. A
                    // shorter array leaves later entries with the default dialog.
                    if (authUIConfig.getAppPrivacyClickerList() != null) {
                        if(authUIConfig.getAppPrivacyClickerList().length>index){
                            listener=authUIConfig.getAppPrivacyClickerList()[index];
                        }
                    }
                    if(listener!=null){
                        listener.onClick(textView, appProtocolsStr.get(index));
                        return;
                    }
                    if (!TextUtils.isEmpty(appProtocolsStr.get(index))) {
                        AgreementDialog dialog = new AgreementDialog(LoginAuthActivity.this, appProtocolsStr.get(index), authUIConfig.getNavColor(),
                                authUIConfig.getNavBackImgPath(), authUIConfig.getNavBackImgDrawable(), authUIConfig.getNavTextColor());
                        dialog.show();
                    }
                }

                public void updateDrawState(TextPaint ds) {
                    ds.setColor(ContextCompat.getColor(LoginAuthActivity.this, authUIConfig.getPrivacyColor()));
                    ds.setUnderlineText(false);
                }
            };
            appProtoclSpanList.add(appProtocolClickSpan);
        }

        // 各段文字在拼接结果中的起止位置
        final int b1E = block1.length();
        // Offsets follow the append order. With block1 of 2 chars, protocol1 of 6 (4-char title
        // plus brackets), block2 of 1 and appProtocol of 5: b1E = 2, b2S = 8, b2E = 9 and b3S =
        // 14. The carrier link then covers 2..8 and agreement one 9..14, leaving the decorator
        // unlinked; b4S is where the extra entries begin.
        final int b2S = b1E + protocol1.length();
        final int b2E = b2S + block2.length();
        final int b3S = b2S + block2Content.length();
        final int b3E = b3S + block3.length();
        final int b4S = b3S + block3Content.length();

        final ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(ContextCompat.getColor(this, authUIConfig.getPrivacyColor()));
        if (appProtocols.size() > 0) {
            int endIndex=b4S;
            for (int i=0;i<appProtocols.size();i++) {
                // Each extra span skips its leading decorator. With a 1-char decorator and a
                // 4-char entry starting at b4S, the span covers b4S+1..b4S+4, and the next entry
                // starts at b4S+4.
                int startIndex=endIndex+splitSymbol.length();
                endIndex+=appProtocols.get(i).length();
                spannableStringBuilder.setSpan(appProtoclSpanList.get(i), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableStringBuilder.setSpan(foregroundColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        // Spans for the custom agreements are set only when their names were appended. Otherwise
        // their ranges would be measured over text that is not in the builder.
        if (appProtocol2.length() > 2) {
            spannableStringBuilder.setSpan(appProtocol2ClickSpan, b3E, b4S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan, b3E, b4S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (appProtocol.length() > 2) {
            spannableStringBuilder.setSpan(appProtocol1ClickSpan, b2E, b3S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.setSpan(foregroundColorSpan, b2E, b3S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        spannableStringBuilder.setSpan(protocol1ClickSpan, b1E, b2S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.setSpan(foregroundColorSpan, b1E, b2S, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        privacyTextView.setText(spannableStringBuilder);

        privacyTextView.setTextColor(ContextCompat.getColor(this, authUIConfig.getBaseColor()));
        // A transparent highlight stops a tapped link from being painted with a selection
        // background.
        privacyTextView.setHighlightColor(getResources().getColor(android.R.color.transparent));
        // 设置点击某个span,触发TextView的 ClickableSpan onClick 事件
        privacyTextView.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTextView.setText(spannableStringBuilder);

        // 设置隐私协议文字的对齐方式，默认是居中对齐
        if (authUIConfig.isPrivacyGravityLeft()) {
            privacyTextView.setGravity(Gravity.LEFT);
        }
        // The privacy text is the configured size, or 11 sp when unset.
        privacyTextView.setTextSize(authUIConfig.getPrivacyTextSize() == UNSET_VALUE ? DEFAULT_PRIVACY_TEXT_SIZE : authUIConfig.getPrivacyTextSize());

        bottomRel.addView(privacyCheckBox, checkBoxLayoutParams);
        bottomRel.addView(privacyTextView, privacyTextLayoutParams);

        // The sections are added before applyLayoutParams runs, because that method starts from
        // each view's current layout params.
        contentLayout.addView(logoLayout, logoLayoutLayoutParams);
        contentLayout.addView(accountNumLayout, accountNumLayoutParams);
        contentLayout.addView(sloganLayout, sloganLayoutParams);
        contentLayout.addView(loginLayout, layoutParams);
        contentLayout.addView(otherLayout, otherLayoutParams);
        contentLayout.addView(bottomRel, bottomRelParams);

        // The logo is placed by its four configured offsets. Unset offsets centre it, as described
        // in applyLayoutParams.
        applyLayoutParams(this, logoLayout,
                toPixels(this, authUIConfig.getLogoWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, authUIConfig.getLogBtnHeight(), ViewGroup.LayoutParams.WRAP_CONTENT),
                authUIConfig.getLogoOffsetX(),
                authUIConfig.getLogoOffsetY(),
                authUIConfig.getLogoOffsetRightX(),
                authUIConfig.getLogoOffsetBottomY());

        // The number row is placed the same way, using its own offsets.
        applyLayoutParams(this, accountNumLayout,
                toPixels(this, authUIConfig.getNumberWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, authUIConfig.getNumberHeight(), ViewGroup.LayoutParams.WRAP_CONTENT),
                authUIConfig.getNumberOffsetX(),
                authUIConfig.getNumberOffsetY(),
                authUIConfig.getNumberOffsetRightX(),
                authUIConfig.getNumberOffsetBottomY());

        // The slogan and switch rows take no configured size, so only their offsets decide
        // placement.
        applyLayoutParams(this, sloganLayout,
                toPixels(this, UNSET_VALUE, ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, UNSET_VALUE, ViewGroup.LayoutParams.WRAP_CONTENT),
                authUIConfig.getSloganOffsetX(),
                authUIConfig.getSloganOffsetY(),
                authUIConfig.getSloganOffsetRightX(),
                authUIConfig.getSloganOffsetBottomY());

        applyLayoutParams(this, loginLayout,
                toPixels(this, authUIConfig.getLogBtnWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, authUIConfig.getLogBtnHeight(), ViewGroup.LayoutParams.WRAP_CONTENT),
                authUIConfig.getLogBtnOffsetX(),
                authUIConfig.getLogBtnOffsetY(),
                authUIConfig.getLogBtnOffsetRightX(),
                authUIConfig.getLogBtnOffsetBottomY());

        applyLayoutParams(this, otherLayout,
                toPixels(this, UNSET_VALUE, ViewGroup.LayoutParams.WRAP_CONTENT),
                toPixels(this, UNSET_VALUE, ViewGroup.LayoutParams.WRAP_CONTENT),
                authUIConfig.getSwitchOffsetX(),
                authUIConfig.getSwitchOffsetY(),
                authUIConfig.getSwitchOffsetRightX(),
                authUIConfig.getSwitchOffsetBottomY());

        // The privacy block is placed from its offsets; its width and height stay WRAP_CONTENT.
        applyLayoutParams(this, bottomRel,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                authUIConfig.getPrivacyOffsetX(),
                authUIConfig.getPrivacyOffsetY(),
                authUIConfig.getPrivacyOffsetRightX(),
                authUIConfig.getPrivacyOffsetBottomY());

        // contentLayout 添加自定义布局
        List<CustomViewConfig> customViewConfigList = authUIConfig.getCustomViewList();
        // Each custom view is detached from the contentLayout of the previous build before it is
        // re-added. A wrapper listener forwards taps only when a listener was configured; setting
        // the wrapper makes the view clickable either way.
        if (customViewConfigList != null && customViewConfigList.size() > 0) {
            for (int i = 0; i < customViewConfigList.size(); i++) {
                CustomViewConfig customViewConfig = customViewConfigList.get(i);
                View customView = customViewConfig.getView();
                if (customView.getParent() != null) {
                    ((RelativeLayout) customView.getParent()).removeView(customView);
                }
                final View.OnClickListener customListener = customViewConfig.getOnClickListener();
                customView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(customListener!=null){
                            customListener.onClick(v);
                        }
                    }
                });
                // Added with the view's own layout params, or the layout's WRAP_CONTENT defaults
                // if it has none.
                contentLayout.addView(customView);
            }
        }

        // The overlay is added after every other section, so it draws above them. With the default
        // ProgressBar, the rules added next stretch it over the login button's vertical band; they
        // are set on the same params object the view now holds.
        contentLayout.addView(progressLayout, progressLayoutParams);
        if (authUIConfig.getLoadingView() == null) {
            progressLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.linkaccount_login_view);
            progressLayoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, R.id.linkaccount_login_view);
        }

        // The toolbar and back image are added after the scroll view, so they draw over its
        // content.
        scrollView.addView(contentLayout);
        rootLayout.addView(scrollView, scrollViewParams);

        rootLayout.addView(toolbarLayout, toolbarLayoutParams);
        rootLayout.addView(navBackImage, navBackImageParams);

        // In dialog mode with no back offsets configured, the image gets top and right margins of
        // 12 dp. With left and bottom unset, applyLayoutParams turns that into ALIGN_PARENT_TOP
        // plus ALIGN_PARENT_RIGHT, which puts it in the top right corner.
        if (authUIConfig.isDialog()
                && authUIConfig.getNavBackOffsetX() == UNSET_VALUE
                && authUIConfig.getNavBackOffsetY() == UNSET_VALUE
                && authUIConfig.getNavBackOffsetRightX() == UNSET_VALUE
                && authUIConfig.getNavBackOffsetBottomY() == UNSET_VALUE) {
            applyLayoutParams(this, navBackImage,
                    toPixels(this, authUIConfig.getNavBackWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    toPixels(this, authUIConfig.getNavBackWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    UNSET_VALUE, DEFAULT_NAV_BACK_OFFSET_Y,
                    DEFAULT_NAV_BACK_OFFSET_Y,
                    UNSET_VALUE);
        } else {
            // Outside dialog mode, the status bar height is converted to dp and added to a
            // configured top offset, because the image is positioned against the whole root. For
            // example, a 24 dp status bar and an offset of 10 give 34 dp.
            int offsetY = authUIConfig.getNavBackOffsetY();
            if (!authUIConfig.isDialog() && offsetY != UNSET_VALUE) {
                offsetY += DeviceUtils.px2dp(this, getStatusBarHeight());
            }
            applyLayoutParams(this, navBackImage,
                    toPixels(this, authUIConfig.getNavBackWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    toPixels(this, authUIConfig.getNavBackWidth(), ViewGroup.LayoutParams.WRAP_CONTENT),
                    authUIConfig.getNavBackOffsetX(),
                    offsetY,
                    authUIConfig.getNavBackOffsetRightX(),
                    authUIConfig.getNavBackOffsetBottomY());
        }

        // The rule is added after addView on the same params object. The scroll area starts below
        // the toolbar.
        scrollViewParams.addRule(RelativeLayout.BELOW, R.id.linkaccount_toolbar_view);

        // Replaces any previous content with the rebuilt root.
        setContentView(rootLayout, rootLayoutParams);
    }

    /**
     * Resolves a configured size. Unset with a default gives the default in dp, scaled in
     * landscape; unset without a default, or MATCH_PARENT, gives MATCH_PARENT. WRAP_CONTENT passes
     * through, and any other value is converted from dp.
     */
    private int toPixels(Context context, int offset, int defaultValue, boolean isLandscape, float factor) {
        if (offset == UNSET_VALUE) {
            if (defaultValue != UNSET_VALUE) {
                return DeviceUtils.dp2px(context, scaleIfLandscape(isLandscape, defaultValue, factor));
            }
        } else if (offset != ViewGroup.LayoutParams.MATCH_PARENT) {
            if (offset == ViewGroup.LayoutParams.WRAP_CONTENT) {
                return ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            return DeviceUtils.dp2px(context, offset);
        }
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    /**
     * Picks the configured value or the default and converts it through DeviceUtils.dp2px, without
     * the MATCH_PARENT and WRAP_CONTENT passthrough of the five-argument version.
     */
    private int toPixels(Context context, int offset, int defaultValue) {
        return DeviceUtils.dp2px(context, offset == UNSET_VALUE ? defaultValue : offset);
    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Returns 0 in dialog mode. Otherwise it returns the system status_bar_height dimension in
        // pixels, or 0 when that resource is not found.
        final boolean isDialog = LinkAccount.getInstance().getAuthUIConfig().isDialog();
        if (!isDialog) {
            int result = 0;
            int resId = getApplicationContext().getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                result = getApplicationContext().getResources().getDimensionPixelSize(resId);
            }
            return result;
        } else {
            return 0;
        }
    }

    /**
     * 设置 Dialog 样式
     */
    private void applyDialogWindowLayout() {
        final AuthUIConfig config = LinkAccount.getInstance().getAuthUIConfig();
        final boolean isDialog = config.isDialog();
        // Only dialog mode changes the window. Defaults are 80% of the screen width and 70% of its
        // height: on a 1080x2340 display that is 864x1638 pixels.
        if (isDialog) {
            final Window window = this.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            // 设置窗口宽高
            WindowManager windowManager = getWindowManager();
            DisplayMetrics displayMetrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
            final int defaultWidth = (int) (displayMetrics.widthPixels * 0.8);
            final int defaultHeight = (int) (displayMetrics.heightPixels * 0.7);
            // Configured dialog width, height and offsets are used as raw pixels, with no dp
            // conversion.
            windowParams.width = config.getDialogWidth() != UNSET_VALUE ? config.getDialogWidth() : defaultWidth;
            windowParams.height = config.getDialogHeight() != UNSET_VALUE ? config.getDialogHeight() : defaultHeight;
            windowParams.x = config.getDialogOffsetX();
            windowParams.y = config.getDialogOffsetY();
            windowParams.gravity = config.getDialogGravity();
            // FLAG_DIM_BEHIND is needed for dimAmount to darken what lies behind the window.
            windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            windowParams.dimAmount = config.getDialogDimAmount();
            window.setAttributes(windowParams);
        }
    }

    /**
     * 设置 StatusBar 的颜色
     */
    private void applyStatusBarColor(int colorId) {
        // 设置状态栏颜色
        Window window = this.getWindow();
        // Clearing translucent status and requesting system bar backgrounds are both needed for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(this, colorId));
    }

    /**
     * 设置 NavigationBar 的颜色
     */
    private void applyNavigationBarColors(AuthUIConfig config) {
        Window window = this.getWindow();
        int sdkInt = Build.VERSION.SDK_INT;
        // Each colour is applied only when configured; a null keeps the current window colour.
        if (config.getNavigationBarColor() != null) {
            window.setNavigationBarColor(ContextCompat.getColor(this, config.getNavigationBarColor()));
        }
        if (config.getNavigationBarDividerColor() != null) {
            // The divider colour needs API 28 or later, so on older versions it is skipped.
            if (sdkInt >= 28) {
                window.setNavigationBarDividerColor(ContextCompat.getColor(this, config.getNavigationBarDividerColor()));
            }
        }
    }

    /**
     * 处理授权界面布局参数
     *
     * @param width         整体宽度
     * @param height        整体高度
     * @param marginLeft    左边距
     * @param marginTop     上边距
     * @param marginRight   右边距
     * @param marginBottom  下边距
     */
    public void applyLayoutParams(Context context, View view, int width, int height, int marginLeft,
                                         int marginTop, int marginRight, int marginBottom) {
        // Each unset margin becomes 0 dp before conversion. The rules below still check the raw
        // arguments, so an unset side and a 0 side place a view differently.
        int recMarginLeft = (marginLeft == UNSET_VALUE ? 0 : marginLeft);
        int recMarginLeftPx = toPixels(context, recMarginLeft, 0);

        int recMarginTop = (marginTop == UNSET_VALUE ? 0 : marginTop);
        int recMarginTopPx = toPixels(context, recMarginTop, 0);
        // With the toolbar hidden, content would start under the status bar, so the top margin
        // grows by that height.
        if (LinkAccount.getInstance().getAuthUIConfig().isNavHidden()) {
            recMarginTopPx += getStatusBarHeight();
        }

        int recMarginRight = (marginRight == UNSET_VALUE ? 0 : marginRight);
        int recMarginRightPx = toPixels(context, recMarginRight, 0);

        int recMarginBottom = (marginBottom == UNSET_VALUE ? 0 : marginBottom);
        int recMarginBottomPx = toPixels(context, recMarginBottom, 0);

        // Only width and height are taken from the view's current params, so any rules added
        // earlier are dropped. The view must already have params, which is why callers add it to a
        // parent first.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(view.getLayoutParams());
        layoutParams.setMargins(recMarginLeftPx, recMarginTopPx, recMarginRightPx, recMarginBottomPx);

        // Vertical rule: both unset centres the view, top only pins it to the parent top, and a
        // bottom margin pins it to the bottom. The exception is a set top whose pixel value equals
        // the bottom's, which centres it; with a hidden toolbar the top already includes the
        // status bar height, so equal configured values can differ here.
        if (marginBottom == UNSET_VALUE) {
            if (marginTop == UNSET_VALUE) {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            } else {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            }
        } else {
            if (marginTop == UNSET_VALUE || recMarginTopPx != recMarginBottomPx) {
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            }
        }
        // Horizontal rule: both sides unset, or set to equal pixel values, centres the view.
        // Unequal sides or left only pin it to the parent's left, and right only pins it to the
        // parent's right. For example, 20 and 20 centre it, while 20 and 30 keep it on the left
        // with a 20 dp margin.
        if (marginLeft == UNSET_VALUE && marginRight == UNSET_VALUE) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if ((marginLeft != UNSET_VALUE && marginRight != UNSET_VALUE) && recMarginLeftPx == recMarginRightPx) {
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        } else if ((marginLeft != UNSET_VALUE && marginRight != UNSET_VALUE) && recMarginLeftPx != recMarginRightPx) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else if (marginLeft != UNSET_VALUE && marginRight == UNSET_VALUE) {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        view.setLayoutParams(layoutParams);
    }
}
