/*
 * Singleton hub that turns Android system signals (gyroscope readings, screen, Wi‑Fi, headset,
 * charger, airplane mode, GPS, connectivity, call state and Bluetooth broadcasts) into typed enum
 * callbacks, and turns key events passed in from outside into long and short press reports. Each
 * feature has a setter that stores the caller's Context and listener in instance fields and
 * registers an anonymous BroadcastReceiver or sensor/phone listener that maps raw actions or
 * extras to an enum value. Most setters call their matching unRegist method first, and onDestory
 * walks the same stored contexts to tear everything down. Key handling runs the other way: the
 * class exposes a static OnKeyClickListener for callers to pass KeyClickBean events to, and it
 * uses a one-second Handler timer to tell holds from taps. Several listeners, flags and timestamps
 * are static, so they are shared process-wide rather than per instance.
 */
package com.syvolin.intentsdklibrary.SDK.Event;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.syvolin.intentsdklibrary.Bean.NowActivityNameBean;
import com.syvolin.intentsdklibrary.KeyClickBean;
import com.syvolin.intentsdklibrary.NoticTextBean;
import com.syvolin.intentsdklibrary.SDK.Search.SearchSDK;
import com.syvolin.intentsdklibrary.ScreenTextBean;

import java.lang.reflect.Method;
import java.util.Set;

/**
 * 对上层提供，实现相关功能的管理类
 */
public class EvenSDK {

    /**
     * Eagerly built single instance; every caller of getInstance shares one set of registrations,
     * listeners and timers.
     */
    private static final EvenSDK ourInstance = new EvenSDK();

    public static EvenSDK getInstance() {
        return ourInstance;
    }

    /**
     * Static and only assigned by the setter below; nothing in this class invokes it.
     */
    public static OnActivityNameListener mOnActivityNameListener;

    public void setOnActivityNameListener(OnActivityNameListener onActivityNameListener) {
        mOnActivityNameListener = onActivityNameListener;
    }

    public interface OnActivityNameListener {
        void onResult(NowActivityNameBean nowActivityNameBean);
    }

    /********
     * 监听摇晃事件
     ******/
    private float timestamp = 0;
    private float[] angle = new float[3];
    private float gx = 0, gy = 0, gz = 0;
    /**
     * Threshold for the scaled gyroscope value computed in onSensorChanged, default 700; static,
     * so the last setOnShakeListener call decides it for every listener.
     */
    private static int shakeNum = 700;
    /**
     * Latch set when a shake is detected so the very next over-threshold sample does not report
     * again.
     */
    private boolean isShake = false;
    /**
     * Minimum gap of 1000 ms between shake notifications, enforced by isValid through the static
     * sLastTime, which starts at 0 so the first check passes.
     */
    private static final long intervalAtMillis = 1 * 1000;
    private static long sLastTime;



    /**
     * Drops any earlier gyroscope listener through stopSetOnShakeListener, then registers a new one
     * at SENSOR_DELAY_GAME; num replaces the static threshold and onShakeNum receives true plus the
     * computed value. The new listener is kept in mSensorEventListener, which is what
     * stopSetOnShakeListener and onDestory unregister.
     */
    public void setOnShakeListener(Context context,int num, OnShakeNum onShakeNum) {
        stopSetOnShakeListener();
        mManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        shakeNum = num;
        mSensorEventListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                // Samples arriving less than UPDATE_INTERVAL (130 ms) after the last accepted one
                // are dropped; mLastUpdateTime starts at 0, so the first sample is always accepted
                // and compared against the zero-initialised mLastX/Y/Z.
                long curTime = System.currentTimeMillis();
                long timeInterval = curTime - mLastUpdateTime;
                if (timeInterval < UPDATE_INTERVAL) return;
                mLastUpdateTime = curTime;

                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];

                // Per-axis change since the last accepted sample; the stored readings are updated
                // right after, so each delta spans exactly one accepted interval.
                float deltaX = x - mLastX;
                float deltaY = y - mLastY;
                float deltaZ = z - mLastZ;

                mLastX = x;
                mLastY = y;
                mLastZ = z;

                // Length of the change vector divided by elapsed milliseconds, scaled by 10000 and
                // truncated to int. Example: deltas (6, 8, 0) give length 10, and over 130 ms that
                // is 10 / 130 * 10000 ≈ 769, above the default 700; deltas (3, 4, 0) give about
                // 384 and do not count.
                int value = (int) (Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / timeInterval * 10000);
                // Reports only when the latch is clear; every other sample, including a second
                // over-threshold one while latched, clears the latch, so a sustained shake
                // alternates between a detection and a reset.
                if (value > shakeNum && !isShake) {
                    isShake = true;
                    // The latch is set before the one-second throttle is checked, so a throttled
                    // detection still latches without notifying.
                    if (isValid() && null != onShakeNum) {
                        onShakeNum.onResult(true, value);
                    }
                } else
                    isShake = false;

            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int i) {
            }
        };
        mManager.registerListener(mSensorEventListener,
                mManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE), SensorManager.SENSOR_DELAY_GAME);
    }


    /*****
     * 一秒内最多通知一次
     *****/
    public static boolean isValid() {
        // Returns true and records the time only when at least 1000 ms have passed since the last
        // true result; after a true at time T, a call at T+400 returns false and one at T+1000
        // returns true. The timestamp is static, so all callers share the same window.
        long curTime = System.currentTimeMillis();
        if (curTime - sLastTime < intervalAtMillis) {
            return false;
        }
        sLastTime = curTime;
        return true;
    }

    /**
     * Unregisters the stored gyroscope listener and clears the latch; any exception is printed and
     * swallowed.
     */
    public void stopSetOnShakeListener() {
        try {
            if (null != mManager) {
                mManager.unregisterListener(mSensorEventListener);
                isShake = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BroadcastReceiver mScreenBroadcastReceiver;
    private Context mContextScreen;

    public enum ScreenType {
        SCREEN_ON, SCREEN_OFF, UNLOCKED
    }

    public interface OnScreenEventListener {
        void onResult(ScreenType screenType);
    }

    /**
     * * 监听点亮屏幕事件
     *
     * @param context context * @param onScreenEventListener 点亮屏幕广播回调
     */

    public void setOnScreenListener(Context context, final OnScreenEventListener onScreenEventListener) {
        // One receiver handles three actions; USER_PRESENT arrives separately from SCREEN_ON, once
        // the keyguard is dismissed, so an unlock usually yields SCREEN_ON followed later by
        // UNLOCKED.
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);// 开屏
        filter.addAction(Intent.ACTION_SCREEN_OFF);// 锁屏
        filter.addAction(Intent.ACTION_USER_PRESENT);// 解锁
        mContextScreen = context;
        mScreenBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                // Switch on the action string; actions other than the three registered ones match
                // no case and produce no callback.
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        if (null != onScreenEventListener) {
                            onScreenEventListener.onResult(ScreenType.SCREEN_ON);
                        }
                        break;
                    case Intent.ACTION_USER_PRESENT:
                        if (null != onScreenEventListener) {
                            onScreenEventListener.onResult(ScreenType.UNLOCKED);
                        }
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        if (null != onScreenEventListener) {
                            onScreenEventListener.onResult(ScreenType.SCREEN_OFF);
                        }
                        break;
                }
            }
        };
        // The context is stored so onDestory can unregister this receiver through the same context
        // that registered it.
        mContextScreen.registerReceiver(mScreenBroadcastReceiver, filter);
    }


    private Context mContextWifi;
    public enum WifiType {DISABLED, DISABLING, ENABLED, ENABLING, UNKNOWN}
    public interface OnWifiEventListener {
        void onResult(WifiType wifiType);
    }

    private OnWifiEventListener mOnWifiEventListener;
    private BroadcastReceiver mWifiBroadcastReceiver;

    /**
     * Drops any earlier Wi‑Fi registration through unRegistWifi, then reports each
     * WIFI_STATE_CHANGED broadcast as a WifiType.
     */
    public void setOnWifiListener(Context context, OnWifiEventListener onWifiEventListener) {
        unRegistWifi();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);// wifi广播
        mContextWifi = context;
        mOnWifiEventListener = onWifiEventListener;
        mWifiBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the extra is missing the default WIFI_STATE_DISABLING is used, so such a
                // broadcast is reported as DISABLING; values outside the five known states give no
                // callback.
                int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_DISABLING);
                switch (wifiState) {  // WiFi状态信息
                    case WifiManager.WIFI_STATE_DISABLED:
                        if (null != mOnWifiEventListener) {
                            mOnWifiEventListener.onResult(WifiType.DISABLED);
                        }
                        break;
                    case WifiManager.WIFI_STATE_DISABLING:
                        if (null != mOnWifiEventListener) {
                            mOnWifiEventListener.onResult(WifiType.DISABLING);
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLED:
                        if (null != mOnWifiEventListener) {
                            mOnWifiEventListener.onResult(WifiType.ENABLED);
                        }
                        break;
                    case WifiManager.WIFI_STATE_ENABLING:
                        if (null != mOnWifiEventListener) {
                            mOnWifiEventListener.onResult(WifiType.ENABLING);
                        }
                        break;
                    case WifiManager.WIFI_STATE_UNKNOWN:
                        if (null != mOnWifiEventListener) {
                            mOnWifiEventListener.onResult(WifiType.UNKNOWN);
                        }
                        break;
                }
            }
        };
        mContextWifi.registerReceiver(mWifiBroadcastReceiver, filter);
    }

    /**
     * Unregisters whenever a context is stored, then drops the context so that neither it is kept
     * nor a later unRegist or onDestory tries the same receiver again; exceptions, such as
     * unregisterReceiver rejecting a receiver that is not registered, are printed and swallowed.
     * The other unRegist methods below follow the same pattern.
     */
    public void unRegistWifi() {
        try {
            if (null != mContextWifi) {
                mContextWifi.unregisterReceiver(mWifiBroadcastReceiver);
                mContextWifi = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********
     * 注册耳机观察者
     ****/
    private Context mContextEar;
    public enum EarType {OPEN, CLOSE}
    private OnEarEventListener mOnEarEventListener;
    public interface OnEarEventListener {
        void onResult(EarType earType);
    }

    private BroadcastReceiver mEarBroadcastReceiver;
    /**
     * Drops any earlier headset registration, then reports ACTION_HEADSET_PLUG broadcasts as
     * EarType values.
     */
    public void setOnEarListener(Context context, OnEarEventListener onEarEventListener) {
        unRegistEar();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        mContextEar = context;
        mOnEarEventListener = onEarEventListener;
        mEarBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The "state" extra is mapped 0 to CLOSE and 1 to OPEN; broadcasts without it, or
                // with any other value, give no callback.
                if (intent.hasExtra("state")) {
                    if (intent.getIntExtra("state", 0) == 0) {
                        if (null != mOnEarEventListener) {
                            mOnEarEventListener.onResult(EarType.CLOSE);
                        }
                    } else if (intent.getIntExtra("state", 0) == 1) {
                        if (null != mOnEarEventListener) {
                            mOnEarEventListener.onResult(EarType.OPEN);
                        }
                    }
                }
            }
        };
        mContextEar.registerReceiver(mEarBroadcastReceiver, filter);
    }

    public void unRegistEar() {
        try {
            if (null != mContextEar) {
                mContextEar.unregisterReceiver(mEarBroadcastReceiver);
                mContextEar = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********
     * 注册电源观察者
     ****/
    /***********
     * OPEN=插入， CLOSE=拔出
     *******/
    private Context mContextPower;
    public enum PowerType {OPEN, CLOSE}
    private OnPowerEventListener mOnPowerEventListener;
    public interface OnPowerEventListener {
        void onResult(PowerType powerType);
    }
    private BroadcastReceiver mPowerBroadcastReceiver;
    /**
     * Drops any earlier registration, then reports charger connect as OPEN and disconnect as
     * CLOSE.
     */
    public void setOnPowerListener(Context context, OnPowerEventListener onPowerEventListener) {
        unRegistPower();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_POWER_CONNECTED);//充电连接
        filter.addAction(Intent.ACTION_POWER_DISCONNECTED);//充电断开
        mContextPower = context;
        mOnPowerEventListener = onPowerEventListener;
        mPowerBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                switch (action) {
                    case Intent.ACTION_POWER_CONNECTED:
                        if (null != mOnPowerEventListener) {
                            mOnPowerEventListener.onResult(PowerType.OPEN);
                        }
                        break;
                    case Intent.ACTION_POWER_DISCONNECTED:
                        if (null != mOnPowerEventListener) {
                            mOnPowerEventListener.onResult(PowerType.CLOSE);
                        }
                        break;
                }
            }
        };
        mContextPower.registerReceiver(mPowerBroadcastReceiver, filter);
    }

    public void unRegistPower() {
        try {
            if (null != mContextPower) {
                mContextPower.unregisterReceiver(mPowerBroadcastReceiver);
                mContextPower = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********
     * 注册飞行模式观察者
     ****/
    private Context mContextFly;
    public enum FlyType {
        OPEN, CLOSE
    }
    private OnFlyEventListener mOnFlyEventListener;
    public interface OnFlyEventListener {
        void onResult(FlyType flyType);
    }

    private BroadcastReceiver mFlyBroadcastReceiver;
    public void setOnFlyListener(Context context, OnFlyEventListener onFlyEventListener) {
        unRegistFly();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);//飞行模式
        mContextFly = context;
        mOnFlyEventListener = onFlyEventListener;
        mFlyBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The current airplane-mode state is read through SearchSDK on each broadcast
                // instead of from the intent's extras, so the callback reflects the setting at
                // delivery time.
                if (SearchSDK.getInstance().getFlyState(context)) {
                    if (null != mOnFlyEventListener) {
                        mOnFlyEventListener.onResult(FlyType.OPEN);
                    }
                } else {
                    if (null != mOnFlyEventListener) {
                        mOnFlyEventListener.onResult(FlyType.CLOSE);
                    }
                }
            }
        };
        mContextFly.registerReceiver(mFlyBroadcastReceiver, filter);
    }
    
    public void unRegistFly() {
        try {
            if (null != mContextFly) {
                mContextFly.unregisterReceiver(mFlyBroadcastReceiver);
                mContextFly = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /********
     * 注册GPS观察者
     ****/
    private long mLastGpsTime;
    private Context mContextGPS;
    public enum GPSType {
        OPEN, CLOSE
    }
    private OnGPSEventListener mOnGPSEventListener;
    public interface OnGPSEventListener {
        void onResult(GPSType gpsType);
    }
    private BroadcastReceiver mGPSBroadcastReceiver;

    /**
     * Drops any earlier GPS registration, then reports provider changes as OPEN or CLOSE, at most
     * once per two seconds.
     */
    public void setOnGPSListener(Context context, final OnGPSEventListener onGPSEventListener) {
        unRegistGPS();
        IntentFilter filter = new IntentFilter();
        filter.addAction(LocationManager.PROVIDERS_CHANGED_ACTION);//GPS
        mContextGPS = context;
        mOnGPSEventListener = onGPSEventListener;
        mGPSBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // 两秒内的重复广播只处理一次
                if (mLastGpsTime == 0) {
                    // The reported state comes from SearchSDK.getGPSState, not from the broadcast
                    // itself.
                    if (SearchSDK.getInstance().getGPSState(context)) {
                        if (null != mOnGPSEventListener) {
                            mOnGPSEventListener.onResult(GPSType.OPEN);
                        }
                    } else {
                        if (null != mOnGPSEventListener) {
                            mOnGPSEventListener.onResult(GPSType.CLOSE);
                        }
                    }
                    mLastGpsTime = System.currentTimeMillis();
                } else if (System.currentTimeMillis() - mLastGpsTime > 2 * 1000) {
                    if (SearchSDK.getInstance().getGPSState(context)) {
                        if (null != mOnGPSEventListener) {
                            mOnGPSEventListener.onResult(GPSType.OPEN);
                        }
                    } else {
                        if (null != mOnGPSEventListener) {
                            mOnGPSEventListener.onResult(GPSType.CLOSE);
                        }
                    }
                    mLastGpsTime = System.currentTimeMillis();
                }
            }
        };
        mContextGPS.registerReceiver(mGPSBroadcastReceiver, filter);
    }

    public void unRegistGPS() {
        try {
            if (null != mContextGPS) {
                mContextGPS.unregisterReceiver(mGPSBroadcastReceiver);
                mContextGPS = null;

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********
     * 注册移动网络，含Wifi连接状态改变观察者
     ****/
    public enum NetworkType {
        NETWORK_WIFI, NETWORK_DATA, NETWORK_DATA_DISCONNECT, NETWORK_WIFI_DISCONNECT
    }
    private Context mContextNetWork;
    private OnNetWorkEventListener mOnNetWorkEventListener;
    public interface OnNetWorkEventListener {
        void onResult(NetworkType networkType, String ssidName);
    }
    private BroadcastReceiver mNewWrokBroadcastReceiver;

    /**
     * Drops any earlier registration, then on each CONNECTIVITY_ACTION broadcast reports the state
     * of both mobile and Wi‑Fi links, with the SSID on a Wi‑Fi report and "" otherwise.
     */
    public void setOnNetWorkListener(Context context, OnNetWorkEventListener onNetWorkEventListener) {
        unRegistNetWork();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);// 移动网络
        mContextNetWork = context;
        mOnNetWorkEventListener = onNetWorkEventListener;
        mNewWrokBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(
                        Context.CONNECTIVITY_SERVICE);
                // Both links are read on every broadcast, whichever one actually changed.
                NetworkInfo mobileNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                NetworkInfo wifiNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                // No TYPE_MOBILE info (null on a device without a mobile radio) counts as data down.
                boolean dataConnected = null != mobileNetInfo && mobileNetInfo.isConnected();
                // When either link is connected, positive events are sent for the links that are
                // up: NETWORK_WIFI with the SSID first, then NETWORK_DATA. When both are down, a
                // disconnect event is sent for each.
                if (dataConnected || wifiNetInfo.isConnected()) {
                    if (wifiNetInfo.isConnected() && null != mOnNetWorkEventListener) {
                        WifiManager wm = (WifiManager) mContextNetWork.getSystemService(Context.WIFI_SERVICE);
                        // The SSID is returned wrapped in double quotes; they are removed and
                        // whitespace trimmed, so a value of "\"Home\"" becomes Home. The
                        // WifiManager is taken from the stored mContextNetWork, not the receiver's
                        // context.
                        String name = wm.getConnectionInfo().getSSID().replace("\"", "").trim();
                        mOnNetWorkEventListener.onResult(NetworkType.NETWORK_WIFI, name);
                    }
                    if (dataConnected && null != mOnNetWorkEventListener) {
                        mOnNetWorkEventListener.onResult(NetworkType.NETWORK_DATA, "");
                    }
                } else {
                    if (!dataConnected && null != mOnNetWorkEventListener) {
                        mOnNetWorkEventListener.onResult(NetworkType.NETWORK_DATA_DISCONNECT, "");
                    }
                    if (!wifiNetInfo.isConnected() && null != mOnNetWorkEventListener) {
                        mOnNetWorkEventListener.onResult(NetworkType.NETWORK_WIFI_DISCONNECT, "");
                    }
                }
            }
        };
        mContextNetWork.registerReceiver(mNewWrokBroadcastReceiver, filter);
    }

    public void unRegistNetWork() {
        try {
            if (null != mContextNetWork) {
                mContextNetWork.unregisterReceiver(mNewWrokBroadcastReceiver);
                mContextNetWork = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /********
     * 注册来电，响铃，挂断，观察者
     ****/
    public enum PhoneCallType {
        CALL, PHONE_RING, PHONE_LISTEN, PHONE_HAND_UP
    }
    private Context mContexPhoneCall;
    private OnPhoneCallEventListener mOnPhoneCallEventListener;
    public interface OnPhoneCallEventListener {
        void onResult(PhoneCallType phoneCallType, String number);
    }
    private BroadcastReceiver mOnPhoneCallBroadcastReceiver;
    private PhoneStateListener mPhoneStateListener;
    /**
     * Combines two sources: a PhoneStateListener for ringing, answering and hanging up, and a
     * NEW_OUTGOING_CALL receiver for outgoing calls, both reporting to mOnPhoneCallEventListener.
     * unRegistCall, called first, stops the earlier listener and drops the earlier receiver.
     */
    public void setOnPhoneCallListener(Context context, final OnPhoneCallEventListener onPhoneCallEventListener) {
        unRegistCall();
        mContexPhoneCall = context;
        mOnPhoneCallEventListener = onPhoneCallEventListener;
        final TelephonyManager tm = (TelephonyManager) mContexPhoneCall.getSystemService(Context.TELEPHONY_SERVICE);
        IntentFilter filter = new IntentFilter(
                "android.intent.action.NEW_OUTGOING_CALL");// 监听去电
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);  // state 当前状态 incomingNumber，貌似没有去电的API
                // IDLE maps to PHONE_HAND_UP, OFFHOOK to PHONE_LISTEN and RINGING to PHONE_RING;
                // incomingNumber is passed through exactly as the platform supplies it.
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE: // 1. 挂断
                        if (null != mOnPhoneCallEventListener) {
                            mOnPhoneCallEventListener.onResult(PhoneCallType.PHONE_HAND_UP, incomingNumber);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_OFFHOOK: // 2. 接听
                        if (null != mOnPhoneCallEventListener) {
                            mOnPhoneCallEventListener.onResult(PhoneCallType.PHONE_LISTEN, incomingNumber);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING: // 3. 响铃
                        if (null != mOnPhoneCallEventListener) {
                            mOnPhoneCallEventListener.onResult(PhoneCallType.PHONE_RING, incomingNumber);
                        }
                        break;
                }
            }
        };
        // LISTEN_CALL_STATE limits the callbacks this listener receives to onCallStateChanged.
        tm.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        mOnPhoneCallBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (null != mOnPhoneCallEventListener) {
                    //如果是去电（拨出）去电号码不知道
                    String phoneNumber = getResultData();
                    // getResultData returns the result data of the ordered broadcast as it stands
                    // when this receiver runs, which may be null; the value is passed on unchanged
                    // with PhoneCallType.CALL.
                    mOnPhoneCallEventListener.onResult(PhoneCallType.CALL, phoneNumber);
                }
            }
        };
        mContexPhoneCall.registerReceiver(mOnPhoneCallBroadcastReceiver, filter);
    }

    public void unRegistCall() {
        try {
            if (null != mContexPhoneCall) {
                ((TelephonyManager) mContexPhoneCall.getSystemService(Context.TELEPHONY_SERVICE))
                        .listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mContexPhoneCall.unregisterReceiver(mOnPhoneCallBroadcastReceiver);
                mContexPhoneCall = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*******
     * 注册蓝牙观察者
     ****/
    public enum BlueToothType {
        BLUETOOTH_ON, BLUETOOTH_OFF, BLUETOOTH_CONNECTED, BLUETOOTH_DISCONNECTED
    }
    private Context mContextBluetooth;
    private OnBlueToothEventListener mOnBlueToothEventListener;
    private BroadcastReceiver mBlueToothBroadcastReceiver;
    public interface OnBlueToothEventListener {
        void onResult(BlueToothType blueToothType, String
                blueName);
    }
    /**
     * Drops any earlier registration, then reports adapter on/off with an empty name and ACL
     * connect/disconnect with the remote device's name.
     */
    public void setOnBlueToothListener(Context context, OnBlueToothEventListener onBlueToothEventListener) {
        unRegistBlue();
        mContextBluetooth = context;
        mOnBlueToothEventListener = onBlueToothEventListener;
        mBlueToothBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();
                // Read for every action but used only by the ACL cases; adapter state broadcasts
                // do not need it.
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE); //蓝牙设备
                switch (action) {
                    case BluetoothAdapter.ACTION_STATE_CHANGED:
                        // A missing extra defaults to BluetoothAdapter.ERROR and falls to the
                        // default branch; the TURNING_ON and TURNING_OFF transitions are also
                        // ignored, so only the settled ON and OFF states are reported.
                        final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                        switch (state) {
                            case BluetoothAdapter.STATE_OFF:
                                if (null != mOnBlueToothEventListener) {
                                    mOnBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_OFF, "");
                                }
                                break;
                            case BluetoothAdapter.STATE_ON:
                                if (null != mOnBlueToothEventListener) {
                                    mOnBlueToothEventListener.onResult(BlueToothType.BLUETOOTH_ON, "");
                                }
                                break;
                            case BluetoothAdapter.STATE_TURNING_ON:
                                break;
                            case BluetoothAdapter.STATE_TURNING_OFF:
                                break;
                            default:
                                break;
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_CONNECTED:
                        // The name comes from the broadcast's EXTRA_DEVICE, read above.
                        if (null != mOnBlueToothEventListener) {
                            mOnBlueToothEventListener.onResult(
                                    BlueToothType.BLUETOOTH_CONNECTED,
                                    device.getName());
                        }
                        break;
                    case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                        if (null != mOnBlueToothEventListener) {
                            mOnBlueToothEventListener.onResult(
                                    BlueToothType.BLUETOOTH_DISCONNECTED,
                                    device.getName());
                        }
                        break;
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);//蓝牙开关，主动
        filter.addAction(BluetoothDevice.ACTION_ACL_CONNECTED);//按键盘或者鼠标，外部连接
        filter.addAction(BluetoothDevice.ACTION_ACL_DISCONNECTED);//按键盘或者鼠标，外部断开
        // These two action strings have no matching case in onReceive, so broadcasts carrying them
        // produce no callback.
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_OFF");//蓝牙关
        filter.addAction("android.bluetooth.BluetoothAdapter.STATE_ON");//蓝牙开
        mContextBluetooth.registerReceiver(mBlueToothBroadcastReceiver, filter);
    }

    /**
     * Walks the bonded devices, calls the hidden isConnected method through reflection on each,
     * and returns the name of the first one reporting true; returns null when there are no bonded
     * devices or none is connected. A reflection failure on one device is printed and the loop
     * moves on to the next.
     */
    private String getConnectedBtDevice() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices != null && devices.size() > 0) {
            for (BluetoothDevice device : devices) {
                try {
                    Method isConnectedMethod = BluetoothDevice.class.getDeclaredMethod("isConnected");
                    isConnectedMethod.setAccessible(true);
                    boolean isConnected = (boolean) isConnectedMethod.invoke(device);
                    Log.d("123", "isConnected：" + isConnected + "：" + device.getName());
                    if (isConnected) {
                        return device.getName();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public void unRegistBlue() {
        try {
            if (null != mContextBluetooth) {
                mContextBluetooth.unregisterReceiver(mBlueToothBroadcastReceiver);
                mContextBluetooth = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static OnScreenTextListener mOnScreenTextListener;

    public interface OnScreenTextListener {
        void onResult(ScreenTextBean screenTextBean);
    }

    /**
     * Static; becomes true once setOnListenScreenText runs and is never set back to false in this
     * class.
     */
    public static boolean isListenScreenText = false;

    /*****
     * 当前屏幕
     ********/
    public void setOnListenScreenText(Context context, OnScreenTextListener onOnScreenTextLinstener) {
        // Only raises the static flag and stores the listener; this class never reads the flag or
        // calls the listener itself.
        isListenScreenText = true;
        mOnScreenTextListener = onOnScreenTextLinstener;
    }
    public static OnNoticTextListener mOnNoticTextListener;
    public interface OnNoticTextListener {
        void onResult(NoticTextBean noticTextBean);
    }

    public static boolean isListenNoticText = false;

    /****
     * 通知消息
     *
     * @param context
     ******/
    public void setOnListenNoticText(Context context, OnNoticTextListener onNoticTextListener) {
        // Same arrangement as the screen text setter: raises a static flag and stores the
        // listener, with no reads or calls from this class.
        isListenNoticText = true;
        mOnNoticTextListener = onNoticTextListener;
    }

    private OnKeyEnumListener mOnKeyEnumListener;
    public enum KeyEnum {
        VOLUME_ADD, VOLUME_ADD_LONG, VOLUME_DES, VOLUME_DES_LONG, HOME_LONG, BACK_LONG, RECNT_LONG
    }
    public interface OnKeyEnumListener {
        void onResult(KeyEnum keyEnum);
    }
    /**
     * Static entry point for key events; null until setOnKeyClickListener runs and set back to
     * null by onDestory.
     */
    public static OnKeyClickListener onKeyClickListener;
    public interface OnKeyClickListener {
        void onResult(KeyClickBean keyClickBean);
    }
    /**
     * String keys that connect down events, the delayed check and resloveKey; the same value must
     * be used in all three places.
     */
    public static final String KYE_LONG_HOME = "homeKeyLongPress";
    public static final String KYE_LONG_BACK = "backKeyLongPress";
    public static final String KYE_LONG_RECNET = "recentKeyLongPress";
    public static final String KYE_LONG_VOLUEM_ADD = "addVolumeLongPress";//音量加长按
    public static final String KYE_LONG_VOLUEM_DES = "cutDownVolumeLongPress";  //音量减长按
    public static final String KYE_VOLUEM_ADD = "addVolumeClick";  //音量加短按
    public static final String KYE_VOLUEM_DES = "cutDownVolumeClick";  //音量减短按
    /**
     * Key currently held: set on a down event and cleared to "" on the matching up event; the
     * delayed check reads it to decide whether the hold became a long press.
     */
    private String mKeyDownFLag;
    /**
     * Down times of volume up and volume down, used to decide whether the following up event
     * counts as a short press.
     */
    private long mUpTime;
    private long mDownTime;
    private Handler mHandler;
    private Runnable mLongPressCheck;

    /**
     * Installs the static key listener. A down event stores its key and starts a one-second check;
     * the matching up event clears the key, so a pending check finds it empty and does nothing.
     * Volume keys also report a short press when the up event arrives under 1000 ms after the down
     * event.
     */
    public void setOnKeyClickListener(OnKeyEnumListener onKeyEnumListener) {
        mOnKeyEnumListener = onKeyEnumListener;
        onKeyClickListener = new OnKeyClickListener() {
            @Override
            public void onResult(KeyClickBean keyClickBean) {
                if (null != keyClickBean) {
                    switch (keyClickBean.getKeyClickType()) {
                        // Ready-made long-click events skip the timer and are reported at once.
                        case BackLongClick:
                            resloveKey(KYE_LONG_BACK);
                            break;
                        case HomeLongClick:
                            resloveKey(KYE_LONG_HOME);
                            break;
                        case RecentLongClick:
                            resloveKey(KYE_LONG_RECNET);
                            break;
                        case Back_Action_Down:
                            mKeyDownFLag = KYE_LONG_BACK;
                            startCheck();
                            break;
                        case Back_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Home_Action_Down:
                            mKeyDownFLag = KYE_LONG_HOME;
                            startCheck();
                            break;
                        case Home_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Recent_Action_Down:
                            mKeyDownFLag = KYE_LONG_RECNET;
                            startCheck();
                            break;
                        case Recent_Action_Up:
                            mKeyDownFLag = "";
                            break;
                        case Volume_Up_Action_Down:
                            mUpTime = System.currentTimeMillis();
                            mKeyDownFLag = KYE_LONG_VOLUEM_ADD;
                            startCheck();
                            break;
                        case Volume_Up_Action_Up:
                            // Example: volume up pressed at 0 ms and released at 400 ms gives
                            // VOLUME_ADD. Released at 1200 ms gives no short press, because the
                            // timer already reported VOLUME_ADD_LONG at 1000 ms.
                            if (System.currentTimeMillis() - mUpTime < 1 * 1000) {
                                resloveKey(KYE_VOLUEM_ADD);
                            }
                            mKeyDownFLag = "";
                            break;
                        case Volume_Down_Action_Down:
                            mDownTime = System.currentTimeMillis();
                            mKeyDownFLag = KYE_LONG_VOLUEM_DES;
                            startCheck();
                            break;
                        case Volume_Down_Action_Up:
                            if (System.currentTimeMillis() - mDownTime < 1 * 1000) {
                                resloveKey(KYE_VOLUEM_DES);
                            }
                            mKeyDownFLag = "";
                            break;
                    }
                }
            }
        };
    }

    /**
     * Creates the Handler lazily with the no-arg constructor, which binds it to the calling
     * thread's Looper. It cancels any pending check so only the latest down event counts, then
     * posts a new check for 1000 ms later. Exceptions, including one from a thread without a
     * Looper, are printed and swallowed.
     */
    private void startCheck() {
        try {
            if (mHandler == null) {
                mHandler = new Handler();
            }
            if (mLongPressCheck != null) mHandler.removeCallbacks(mLongPressCheck);
            mLongPressCheck = new Runnable() {
                @Override
                public void run() {
                    // An empty key means the up event arrived within the second, so no long press
                    // is reported.
                    if (!TextUtils.isEmpty(mKeyDownFLag)) {
                        resloveKey(mKeyDownFLag);
                    }
                }
            };
            mHandler.postDelayed(mLongPressCheck, 1 * 1000);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Maps a key constant to its KeyEnum and notifies mOnKeyEnumListener when one is set; strings
     * that match no constant, including "", do nothing, and a null key would throw
     * NullPointerException from the String switch.
     */
    public void resloveKey(String key) {
        switch (key) {
            case KYE_LONG_BACK:
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.BACK_LONG);
                }
                break;
            case KYE_LONG_HOME:
                // key 长按 home
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.HOME_LONG);
                }
                break;
            case KYE_LONG_RECNET:
                // key 长按 recnet
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.RECNT_LONG);
                }
                break;
            case KYE_LONG_VOLUEM_ADD:
                // key 长按 volume_add
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.VOLUME_ADD_LONG);
                }
                break;
            case KYE_VOLUEM_ADD:
                // key 短按 volume_add
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.VOLUME_ADD);
                }
                break;
            case KYE_LONG_VOLUEM_DES:
                // key 长按 volume_des
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.VOLUME_DES_LONG);
                }
                break;
            case KYE_VOLUEM_DES:
                // key 短按 volume_des
                if (null != mOnKeyEnumListener) {
                    mOnKeyEnumListener.onResult(KeyEnum.VOLUME_DES);
                }
                break;
        }
    }
    /**
     * Clears the static key listener, unregisters the gyroscope listener, then unregisters each
     * receiver whose context is stored and drops that context, stopping the phone state listener
     * too. All steps share one try block, so the first exception ends the method and later steps
     * do not run.
     * Screen-text and notice flags and listeners are left as they are.
     */
    public void onDestory() {
        try {
            onKeyClickListener = null;
            if (null != mManager) {
                mManager.unregisterListener(mSensorEventListener);
            }
            if (null != mContextScreen) {
                mContextScreen.unregisterReceiver(mScreenBroadcastReceiver);
                mContextScreen = null;
            }
            if (null != mContextWifi) {
                mContextWifi.unregisterReceiver(mWifiBroadcastReceiver);
                mContextWifi = null;
            }
            if (null != mContextNetWork) {
                mContextNetWork.unregisterReceiver(mNewWrokBroadcastReceiver);
                mContextNetWork = null;
            }
            if (null != mContexPhoneCall) {
                ((TelephonyManager) mContexPhoneCall.getSystemService(Context.TELEPHONY_SERVICE))
                        .listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
                mContexPhoneCall.unregisterReceiver(mOnPhoneCallBroadcastReceiver);
                mContexPhoneCall = null;
            }

            if (null != mContextBluetooth) {
                mContextBluetooth.unregisterReceiver(mBlueToothBroadcastReceiver);
                mContextBluetooth = null;
            }
            if (null != mContextGPS) {
                mContextGPS.unregisterReceiver(mGPSBroadcastReceiver);
                mContextGPS = null;
            }
            if (null != mContextEar) {
                mContextEar.unregisterReceiver(mEarBroadcastReceiver);
                mContextEar = null;
            }
            if (null != mContextFly) {
                mContextFly.unregisterReceiver(mFlyBroadcastReceiver);
                mContextFly = null;
            }
            if (null != mContextPower) {
                mContextPower.unregisterReceiver(mPowerBroadcastReceiver);
                mContextPower = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*** 定义手机陀螺仪传感器 */
    private SensorManager mManager;
    /**
     * The gyroscope listener built by setOnShakeListener, kept so it can be unregistered later.
     */
    private SensorEventListener mSensorEventListener;

    /** 如果进行计算位置，一般需要换算到 NS2S = 1e-09 S */
    private static final float NS2S = 1.0f / 1000000000.0f;
    /**
     * Time of the last accepted gyroscope sample; used both for the UPDATE_INTERVAL filter and as
     * the divisor in the shake value.
     */
    private long mLastUpdateTime;
    /**
     * Previous axis readings; they start at 0 and are overwritten on every accepted sample.
     */
    private float mLastX;
    private float mLastY;
    private float mLastZ;
    /**
     * Because samples closer together than this many milliseconds are dropped, the time interval
     * in the shake formula is always at least 130, so it never divides by zero.
     */
    private static final int UPDATE_INTERVAL = 130;
}
