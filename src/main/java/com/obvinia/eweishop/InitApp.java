/*
 * Sets up process-wide state when the app starts. attachBaseContext installs MultiDex. onCreate
 * then stores the application context in a static field and runs a fixed series of library
 * initializers, so later code can rely on AppContext, wxapi and the configured OkGo client. An
 * activity lifecycle callback keeps a running count of started activities. Memory callbacks pass
 * trim levels on to Glide. A list of ItemDetailActivity instances lets callers count them and
 * finish or drop them from either end.
 */
package com.obvinia.eweishop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.CrashUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.ViewTarget;
import com.easy.module.image.GlideImageLoaderStrategy;
import com.easy.module.image.ImageLoader;
import com.easy.module.net.BaseResponse;
import com.obvinia.eweishop.api.nav.member.AccountServiceApi;
import com.obvinia.eweishop.module.base.SimpleNetObserver;
import com.obvinia.eweishop.module.item.detail.ItemDetailActivity;
import com.obvinia.eweishop.utils.MyStringUtils;
import com.obvinia.eweishop.utils.SpManager;
import com.obvinia.eweishop.weight.CustomRefreshHeader;
import com.facebook.stetho.Stetho;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.CookieJarImpl;
import com.lzy.okgo.cookie.store.SPCookieStore;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.smtt.sdk.QbSdk;
import com.umeng.commonsdk.UMConfigure;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.LinkedList;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

import solid.ren.skinlibrary.base.SkinBaseApplication;

public class InitApp extends SkinBaseApplication {


    /**
     * Set in onCreate before any initializer runs, and read by initUtils and RxUtils.upFile. It is
     * null until onCreate has started.
     */
    public static Context AppContext;

    public static RefWatcher refWatcher;

    /**
     * Created and registered in regiestToWx during onCreate, so it is null before that.
     */
    public static IWXAPI wxapi;


    /**
     * Goes up on every activity start and down on every stop, so it equals the number of currently
     * started activities. For example, it is 0 once every activity has been stopped.
     */
    private int activityAount = 0;
    /**
     * Starts true and is cleared by the first onActivityStarted; no shown code sets it back to
     * true.
     */
    private boolean isFirstRun = true;


    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            activityAount++;

            isFirstRun = false;
        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

            // Paired with the increment in onActivityStarted. When moving from one activity to the
            // next, Android starts the new one before it stops the old one, so the count does not
            // drop to zero in between.
            activityAount--;
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Before content providers and onCreate, so classes in secondary dex files are found.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must run before initUtils, which builds the crash directory from AppContext.
        AppContext = this.getApplicationContext();

        // init app state
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);

        initUtils();
        initImageLoader();
        initStetho(this);
        initOkGo();
        initToasty();
        regiestToWx();
        initArouter();
        initRefreshHeader();
        initX5();

        // Runs last, so Bugly is set up only after every earlier initializer in onCreate has
        // returned.
        initBugly();


    }


    private void initX5() {

        // No callback is passed, so nothing here is told when the X5 environment has finished
        // setting up.
        QbSdk.initX5Environment(getApplicationContext(), null);
    }

    private void initArouter() {
        if (AppUtils.isAppDebug()) {   // 这两行必须写在init之前，否则这些配置在init过程中将无效
            ARouter.openLog();     // 打印日志
            ARouter.openDebug();   // 开启调试模式(如果在InstantRun模式下运行，必须开启调试模式！线上版本需要关闭,否则有安全风险)
        }
        ARouter.init(this);
    }

    private void initRefreshHeader() {
        // The creator is called for each SmartRefreshLayout that has no header of its own. It
        // tints the layout with the primary color and white, then returns the custom header.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> {
            layout.setPrimaryColorsId(R.color.colorPrimary, android.R.color.white);
            return new CustomRefreshHeader(context);
        });
    }

    private void regiestToWx() {

        wxapi = WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID", true);
        wxapi.registerApp("YOUR_WX_APP_ID");
    }

    @SuppressLint("CheckResult")
    private void initTokenTimer() {
        // Fires every 5 minutes, with the first tick after 5 minutes, and checks the stored token
        // on the main thread. The Disposable is not kept, so the timer runs as long as the process
        // does.
        Observable.interval(5, TimeUnit.MINUTES)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {

                    checkToken(SpManager.getToken());
                });
    }

    private void initUmeng() {


        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "umeng", UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    private void initBugly() {
        Context context = getApplicationContext();
        // 获取当前包名
        String packageName = context.getPackageName();
        // 获取当前进程名
        String processName = getProcessName(android.os.Process.myPid());
        // 设置是否为上报进程
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        // Only the process whose name equals the package name uploads reports, and so does a
        // process whose name could not be read (null). A child process named with a ':' suffix
        // after the package name does not upload.
        strategy.setUploadProcess(processName == null || processName.equals(packageName));
        // 初始化Bugly
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    /**
     * Reads the first line of /proc/<pid>/cmdline, which holds the process name, and trims it.
     * trim also strips the trailing NUL bytes that pad the name, since they sort below the space
     * character. Returns null if the file is empty, cannot be opened or cannot be read. The
     * finally block closes the reader on every path.
     */
    private static String getProcessName(int pid) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String processName = reader.readLine();
            if (!TextUtils.isEmpty(processName)) {
                processName = processName.trim();
            }
            return processName;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
            } catch (IOException exception) {
                exception.printStackTrace();
            }
        }
        return null;
    }

    private void initToasty() {

        Toasty.Config.getInstance()
                .setInfoColor(ContextCompat.getColor(this, R.color.toasty_info)) // optional
                .apply(); // required
    }

    private void initOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor("http");
        //log打印级别，决定了log显示的详细程度; release 包不打印 (请求头里有 session id)
        loggingInterceptor.setPrintLevel(BuildConfig.DEBUG ? HttpLoggingInterceptor.Level.BODY : HttpLoggingInterceptor.Level.NONE);
        //log颜色级别，决定了log在控制台显示的颜色
        loggingInterceptor.setColorLevel(Level.INFO);
        builder.addInterceptor(loggingInterceptor);

        //超时时间设置
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);      //全局的读取超时时间
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);     //全局的写入超时时间
        // Reads and writes may each take up to 60 s, but making a connection is allowed only 15 s.
        builder.connectTimeout(15, TimeUnit.SECONDS);   //全局的连接超时时间

        //自动管理cookie（或者叫session的保持），以后使用的时候不会再去过多考虑
        builder.cookieJar(new CookieJarImpl(new SPCookieStore(this)));

        OkHttpClient okHttpClient = builder.build();
        // Installs the client built above, so the logging, timeouts and cookie jar apply to every
        // OkGo request, including those built in RxUtils. With REQUEST_FAILED_READ_CACHE and a
        // cache time of -1, a failed request falls back to whatever response is cached, however
        // old it is.
        OkGo.getInstance().init(this)//必须调用初始化
                .setOkHttpClient(okHttpClient)//建议设置OkHttpClient，不设置将使用默认的
                .setCacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)//全局统一缓存模式
                .setCacheTime(-1)   //全局统一缓存时间，永不过期
                .setRetryCount(3);//全局统一超时重连次数，最差的情况会请求4次(一次原始请求，三次重连请求)

    }

    private void initImageLoader() {
        // Glide's ViewTarget keeps its request under this tag id rather than the view's default
        // tag, which leaves setTag free for app code.
        ViewTarget.setTagId(R.id.glide_tag);
        ImageLoader.getInstance().setImageLoader(new GlideImageLoaderStrategy(this));
    }


    @SuppressLint("MissingPermission")
    private void initUtils() {
        Utils.init(this);
        // Applies to every LogUtils call: sets the global tag and turns on the log header and
        // border.
        LogUtils.getConfig().setGlobalTag("eweishop").setLogHeadSwitch(true).setBorderSwitch(true);

        // Crash files are written under a "crash" folder in the external cache directory. Each
        // crash is also logged with the "escrash:" prefix.
        CrashUtils.init(new File(AppContext.getExternalCacheDir(), "crash"), crashInfo -> {
            LogUtils.e("escrash:" + crashInfo);
        });

    }

    private void initLeakCanary() {
        super.onCreate();
        // Returns early in LeakCanary's separate heap-analysis process, so that process does not
        // install a watcher on itself.
        if (LeakCanary.isInAnalyzerProcess(this)) {
            //1 内存泄露分析过程中，不用初始化下面的内容。
            return;
        }
        //2 注册
        refWatcher = LeakCanary.install(this);
    }


    private void initStetho(InitApp app) {
        Stetho.initializeWithDefaults(app);
    }


    /**
     * Does nothing when MyStringUtils.isTextNull reports the token as empty. Otherwise it asks the
     * server to check the token. Success is ignored; a failure response calls
     * SpManager.clearWithOutSession.
     */
    private void checkToken(String token) {
        if (!MyStringUtils.isTextNull(token)) {
            AccountServiceApi.checkToken(token, "0")
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SimpleNetObserver<BaseResponse>() {
                        @Override
                        public void onSuccess(BaseResponse baseResponse) {

                        }

                        @Override
                        public void onFail(BaseResponse baseResponse) {
                            super.onFail(baseResponse);
                            SpManager.clearWithOutSession();
                        }
                    });
        }


    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // At TRIM_MEMORY_UI_HIDDEN the whole Glide memory cache is cleared. Every level, this one
        // included, is then passed to Glide.trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            Glide.get(this).clearMemory();
        }
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    /**
     * Ordered newest first: addItemActivity pushes onto the front. removeItemActivityAndFinish
     * finishes and drops the oldest entry from the back, and removeItemActivity drops the newest
     * from the front. Both removals throw NoSuchElementException when the list is empty.
     */
    LinkedList<ItemDetailActivity> itemDetailActivities = new LinkedList<>();

    public void addItemActivity(ItemDetailActivity itemDetailActivity) {

        itemDetailActivities.addFirst(itemDetailActivity);
    }

    public int getItemActivityCount() {

        return itemDetailActivities.size();
    }

    public void removeItemActivityAndFinish() {

        // For example, if A is added and then B, the list is [B, A]; this call finishes A and
        // leaves [B].
        itemDetailActivities.removeLast().finish();
    }

    public void removeItemActivity() {

        itemDetailActivities.removeFirst();
    }
}
