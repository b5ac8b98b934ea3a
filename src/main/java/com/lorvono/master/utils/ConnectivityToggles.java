/*
 * Switches airplane mode, Wi-Fi, mobile data and Bluetooth. It uses the documented APIs where they
 * allow it, and otherwise falls back to su shell commands or to hidden methods called by
 * reflection. The root paths are chosen by the rooted flag stored by RootUtils, not by a live
 * check. The three setters that return a String return "1.0" or a marker set from the state read
 * before the change: "1.02" when airplane mode was off, "1.03" when Wi-Fi was on, and "1.04" when
 * mobile data was connected.
 */
package com.lorvono.master.utils;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public final class ConnectivityToggles {

    @SuppressLint("NewApi")
    public static String setAirplaneMode(Context context, int mode) {
        // "1.0" means nothing was switched on. When the guarded branch finds airplane mode off this
        // becomes "1.0" + 2, which is the string "1.02" and not a sum.
        String result = "1.0";
        // From API 18 on, nothing is read or changed unless the rooted flag is set, and "1.0" is
        // returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2 || RootUtils.getRootedFlag(context)) {
            int enabled = Settings.System.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0 ? 1 : 0;
            // Any mode other than 1 writes that value and then broadcasts state false. On a rooted
            // device below API 18, both the su broadcast and the plain intent are sent.
            if (mode != 1) {
                if (RootUtils.getRootedFlag(context)) {
                    RootUtils.runSuCommands("-c", "settings put global airplane_mode_on " + mode);
                    RootUtils.runSuCommands("-c", "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state false");
                } else {
                    Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", mode);
                }
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                    intent.putExtra("state", false);
                    context.sendBroadcast(intent);
                }
            } else if (enabled == 0) {
                // Reached for mode 1 only when airplane mode is currently off. The su path writes
                // the global setting, while the plain path, which only runs below API 18, writes
                // Settings.System and broadcasts state true.
                if (RootUtils.getRootedFlag(context)) {
                    RootUtils.runSuCommands("-c", "settings put global airplane_mode_on " + mode);
                    RootUtils.runSuCommands("-c", "am broadcast -a android.intent.action.AIRPLANE_MODE --ez state " + mode);
                } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    Settings.System.putInt(context.getContentResolver(), "airplane_mode_on", mode);
                    Intent intent = new Intent("android.intent.action.AIRPLANE_MODE");
                    intent.putExtra("state", true);
                    context.sendBroadcast(intent);
                }
            }
            // "1.02" only when airplane mode was off before, so the end of a window switches off
            // only what its start switched on.
            if (enabled == 0) {
                result = "1.0" + 2;
            }
        }
        return result;
    }

    public static String setWifiState(Context context, boolean enabled) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        context.getSystemService(Context.CONNECTIVITY_SERVICE);
        String result = "1.0";
        // The state is read before the switch, so a call with false while Wi-Fi is on returns
        // "1.03" and turns Wi-Fi off.
        if (wifiManager.isWifiEnabled()) {
            result = "1.0" + 3;
        }
        wifiManager.setWifiEnabled(enabled);
        return result;
    }

    public static String setMobileDataEnabled(Context context, boolean enabled) {
        String result = "1.0";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null ConnectivityManager, or no mobile network info, leaves the result at "1.0".
        NetworkInfo networkInfo = connectivityManager != null ? connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) : null;
        if (networkInfo != null && networkInfo.isConnected()) {
            result = "1.0" + 4;
        }
        // Every failure, including exceptions from the root path, is printed and swallowed, and
        // the prior-state string is still returned.
        try {
            // Below API 21 the hidden ConnectivityManager.setMobileDataEnabled is called by
            // reflection. From API 21 on, only rooted devices change anything, and they do it
            // through the phone service.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                final Method declaredMethod = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", new Class[]{Boolean.TYPE});
                declaredMethod.setAccessible(false);
                declaredMethod.invoke(connectivityManager, new Object[]{Boolean.valueOf(enabled)});
            } else if (RootUtils.getRootedFlag(context)) {
                setPhoneDataEnabled(context, enabled);
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e2) {
            e2.printStackTrace();
        } catch (IllegalArgumentException e3) {
            e3.printStackTrace();
        } catch (InvocationTargetException e4) {
            e4.printStackTrace();
        } catch (Exception e5) {
            e5.printStackTrace();
        }
        return result;
    }

    // Toggles mobile data through the phone service with root
    private static boolean setPhoneDataEnabled(Context context, boolean enabled) throws Exception {
        // The state becomes the last i32 argument: with code c, subscription id 1 and enabled
        // true, the command is service call phone c i32 1 i32 1.
        int state = enabled ? 1 : 0;
        String transactionCode = getDataTransactionCode(context);
        // Above 21 there is one call per active subscription, passing its id. At exactly 21 a
        // single call carries only the enable value.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            SubscriptionManager subscriptionManager = (SubscriptionManager) context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            List<SubscriptionInfo> subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
            for (int i = 0; subscriptions != null && i < subscriptions.size(); i++) {
                if (transactionCode != null && transactionCode.length() > 0) {
                    int subscriptionId = subscriptions.get(i).getSubscriptionId();
                    runSuCommand("-c", "service call phone " + transactionCode + " i32 " + subscriptionId + " i32 " + state);
                }
            }
        } else if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP && transactionCode != null && transactionCode.length() > 0) {
            runSuCommand("-c", "service call phone " + transactionCode + " i32 " + state);
        }
        // Always returns true, because failures surface only as exceptions from the transaction
        // code lookup.
        return true;
    }

    // Reads the ITelephony transaction code of setDataEnabled by reflection
    private static String getDataTransactionCode(Context context) throws Exception {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // getITelephony is a hidden TelephonyManager method, so it is looked up on the runtime
        // class and made accessible before it is invoked.
        Method declaredMethod = Class.forName(telephonyManager.getClass().getName()).getDeclaredMethod("getITelephony");
        declaredMethod.setAccessible(true);
        Object invoke = declaredMethod.invoke(telephonyManager);
        // The returned proxy's class must be nested, because getDeclaringClass is null otherwise;
        // its enclosing class holds the TRANSACTION_setDataEnabled constant, and getInt(null)
        // works because that field is static.
        Field declaredField = Class.forName(invoke.getClass().getName()).getDeclaringClass().getDeclaredField("TRANSACTION_setDataEnabled");
        declaredField.setAccessible(true);
        return String.valueOf(declaredField.getInt(null));
    }

    /**
     * The loop body runs exactly once, because done is set true before the exec. A missing su is
     * ignored silently.
     */
    private static void runSuCommand(String option, String command) {
        boolean done = false;
        do {
            done = true;
            try {
                Process process = Runtime.getRuntime().exec(new String[]{"su", option, command});
                // Waiting for each su call to finish keeps one subscription's command from
                // overlapping the next one.
                process.waitFor();
                process.destroy();
            } catch (IOException e2) {
                // su is not available
            } catch (InterruptedException e3) {
            }
        } while (!done);
    }

    public static void setBluetoothEnabled(boolean enabled) {
        if (enabled) {
            // enable is requested without checking the current state, while disabling first checks
            // isEnabled.
            BluetoothAdapter.getDefaultAdapter().enable();
            return;
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        if (defaultAdapter.isEnabled()) {
            defaultAdapter.disable();
        }
    }
}
