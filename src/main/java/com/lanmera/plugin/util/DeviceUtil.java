/*
 * Works out a two-letter country code for the device and returns it, also passing it to
 * IFGetCountry.ongetCountry when a callback is set. getCountryCode tries sources in order: the UI
 * locale, then the SIM or network operator, then a reverse-geocoded last known location, and
 * finally the locale with a language-to-country guess. On Android M and later it may ask for
 * location permission, return the placeholder "2", and finish the work later in onActivityResumed,
 * so callers must wait for the callback. statusGetCountrycode and the three permission lists carry
 * that pending request between the two methods.
 */
package com.lanmera.plugin.util;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class DeviceUtil implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "mysdk";
    /**
     * Supplies resources, system services, preferences and the Application whose lifecycle
     * callbacks finish a pending permission request.
     */
    private Activity mActivity;
    /**
     * Request code passed to requestPermissions; the result is not read back by code, but checked
     * by testing the permissions again on resume.
     */
    private static final int ALL_PERMISSIONS_RESULT = 1011;
    LocationManager locationManager;
    /**
     * Set to 1 only while a permission request started by getCountryCode is pending;
     * onActivityResumed acts only when it is 1 and resets it to 0 so the result is delivered once.
     */
    private int statusGetCountrycode = 0;
    /**
     * Receives the final country code; null when built with the one-argument constructor, so
     * results are then only returned.
     */
    private IFGetCountry mCb;

    public DeviceUtil(Activity activity) {
        mActivity = activity;
    }

    public DeviceUtil(Activity activity, IFGetCountry cb) {
        mActivity = activity;
        mCb = cb;
    }

    /**
     * Reads the country from the first configured locale (getLocales on N and later, the older
     * locale field before) and returns it uppercased. Only when isEn is true and the locale has no
     * country does it guess one from the language, e.g. language "vi" with an empty country gives
     * "VN", and "fr" gives "FR". Any exception yields an empty string.
     */
    private String getCountryCodeCase1(boolean isEn) {
        try {
            Log.d(TAG, "getCountryCode case1");
            String iso = "";
            String lan = "";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lan = mActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
                iso = mActivity.getResources().getConfiguration().getLocales().get(0).getCountry();
            } else {
                lan = mActivity.getResources().getConfiguration().locale.getLanguage();
                iso = mActivity.getResources().getConfiguration().locale.getCountry();
            }
            // An empty country is the only trigger; a country that is present is never replaced by
            // the language guess.
            if((iso == null || (iso != null && iso.length() == 0)) && isEn) {
                Log.d(TAG, "getCountryCode case1 lang=" + lan);
                iso = getCountryCodeFromLangCode(lan);
            }
            Log.d(TAG, "getCountryCode case1=" + iso);
            return iso.toUpperCase();
        } catch (Exception e) {
            Log.d(TAG, "getCountryCode case1 ex=" + e.toString());
            e.printStackTrace();
        }
        Log.d(TAG, "getCountryCode case1 1");
        return "";
    }

    /**
     * Maps a handful of language codes to a country code and otherwise returns the language code
     * itself lowercased, so "de" stays "de"; null becomes an empty string. Results are lowercase
     * and are uppercased by the caller.
     */
    private static String getCountryCodeFromLangCode(String langCode) {
        try {
            if(langCode == null) {
                langCode = "";
            }
            langCode = langCode.toLowerCase();
            switch (langCode) {
                case "zh-hans":
                    return "cn";
                case "hy":  // armenia
                    return "am";
                case "sq": // albania
                    return "al";
                case "ps":
                case "fa":
                    return "af";
                case "ar":
                    return "ae";
                case "ca":
                    return "ad";
                case "vi":
                    return "vn";
            }
        } catch (Exception e) {
        }
        return langCode;
    }

    /**
     * Asks TelephonyManager first for the SIM country and then for the operator country, accepting
     * a value only if it has exactly two characters. Returns "" when neither qualifies or an
     * exception occurs, including one thrown out of getCDMACountryIso by a parse failure.
     */
    private String getCountryCodeCase2() {
        String iso;
        try {
            Log.d(TAG, "getCountryCode case2");
            TelephonyManager tel = (TelephonyManager) mActivity.getSystemService(Context.TELEPHONY_SERVICE);
            if (tel != null) {

                // Return the ISO country code equivalent for the SIM provider's country code.
                iso = tel.getSimCountryIso();
                if (iso != null && iso.length() == 2) {
                    iso = iso.toUpperCase();
                    Log.d(TAG, "getCountryCode case2=" + iso);
                    return iso;
                }

                // Returns the ISO country code equivalent of the current registered operator's MCC (Mobile Country Code).
                if (tel.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA) {//prefer MCC
                    iso = getCDMACountryIso();
                } else {//prefer getNetworkCountryIso
                    iso = tel.getNetworkCountryIso();
                }
                // Same two-character check as for the SIM value; an empty string from
                // getCDMACountryIso fails it and leads to the empty result.
                if (iso != null && iso.length() == 2) {
                    iso = iso.toUpperCase();
                    Log.d(TAG,"getCountryCode case2 1=" + iso);
                    return iso;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCountryCode case2 err=" + e.toString());
        }
        Log.d(TAG, "getCountryCode case2 2");
        return "";
    }

    /**
     * Uses only the passive provider's cached fix, so no new location request is made, and a
     * device with no cached fix yields "". The first geocoder result supplies the code; an empty
     * address list, a null country code, a missing permission or a geocoder I/O error all raise an
     * exception that is caught and turned into "".
     */
    private String getCountryCodeCase3() { // get country code from the last known location
        try {
            Log.d(TAG, "getCountryCode case3");
            // Kept in the field so later calls reuse it; getCountryCode also assigns it when it
            // requests permissions.
            if (locationManager == null) {
                locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);
            }
            Location l = locationManager.getLastKnownLocation(LocationManager.PASSIVE_PROVIDER);
            if (l != null) {
                Geocoder gcd = new Geocoder(mActivity, Locale.getDefault());
                List<Address> addresses = gcd.getFromLocation(l.getLatitude(), l.getLongitude(), 1);
                String country_code = addresses.get(0).getCountryCode().toUpperCase();
                Log.d(TAG, "getCountryCode case3=" + country_code);

                return country_code;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getCountryCode case3 err=" + e.toString());
        }
        Log.d(TAG, "getCountryCode case3 1");
        return "";
    }

    /**
     * Runtime permissions exist only from M on; earlier versions grant manifest permissions at
     * install, so true is returned.
     */
    private boolean hasPermission(String permission) {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            return mActivity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        return true;
    }

    private ArrayList<String> permissionsToRequest(ArrayList<String> wantedPermissions) {
        ArrayList<String> result = new ArrayList<String>();

        for (String perm : wantedPermissions) {
            if (!hasPermission(perm)) {
                result.add(perm);
            }
        }

        return result;
    }

    /**
     * Same locale source as getCountryCodeCase1, returning only the language lowercased, or "" on
     * any exception.
     */
    public String getLanguageCode() {
        try {
            Log.d(TAG, "getLanguageCode");
            String lan = "";
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                lan = mActivity.getResources().getConfiguration().getLocales().get(0).getLanguage();
            } else {
                lan = mActivity.getResources().getConfiguration().locale.getLanguage();
            }
            Log.d(TAG, "getLanguageCode=" + lan);
            return lan.toLowerCase();
        } catch (Exception e) {
            Log.d(TAG, "getLanguageCode ex=" + e.toString());
            e.printStackTrace();
        }
        return "";
    }

    public void getAdsIdentify() {
        new AsyncTask<Void,Void,String>(){
            @Override
            protected String doInBackground(Void... voids) {
                return null;
            }

            @Override
            protected void onPostExecute(String id) {
                if(mCb != null) {
                    mCb.ongetCountry(id);
                }
            }
        }.execute();
    }

    /**
     * Passes the code to mCb on every path except a pending permission request, which returns "2"
     * and delivers the code later. Any exception in the chain falls through to the locale with the
     * language guess at the end.
     */
    public String getCountryCode(boolean isRequestLocation) {
        try {
            String iso;

            statusGetCountrycode = 0;

            // case 1
            iso = getCountryCodeCase1(false);
            // A locale country is accepted at once unless it is empty, US or UK; for those, e.g.
            // en_US, the operator sources are tried next. The language guess is off here, so an
            // empty country also moves on.
            if (iso != null && iso.length() > 0 && !iso.toUpperCase().equals("US") && !iso.toUpperCase().equals("UK") ) {
                if(mCb != null) {
                    mCb.ongetCountry(iso);
                }
                return iso;
            }

            // case 2
            iso = getCountryCodeCase2();
            if (iso != null && iso.length() > 0) {
                if(mCb != null) {
                    mCb.ongetCountry(iso);
                }
                return iso;
            }

            // Below M, location permission is granted at install, so the location lookup runs
            // directly with no request.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                // case 3
                iso = getCountryCodeCase3();
                if(iso == null || iso.length() == 0) {
                    iso = getCountryCodeCase1(true);
                }
                if(mCb != null) {
                    mCb.ongetCountry(iso);
                }
                return iso;
            }

            // case 4
            int count_request_per = 0;
            if(isRequestLocation) {
                // Stored count of permission requests already made; once it reaches 1, later calls
                // skip the request and use the locale guess, so the dialog is shown at most once
                // while the stored value survives.
                count_request_per = PreUtil.getInt(mActivity, "count_request_per", 0);
                if(count_request_per < 1) {
                } else {
                    isRequestLocation = false;
                }
            }

            if(!isRequestLocation) {
                iso = getCountryCodeCase1(true);
                if(mCb != null) {
                    mCb.ongetCountry(iso);
                }
                return iso;
            }

            // These lists are fields shared with onActivityResumed, and they are cleared so
            // entries from an earlier call are not counted as rejected or requested again.
            permissions.clear();
            permissionsRejected.clear();
            permissionsToRequest.clear();
            permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
            permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);

            // we add permissions we need to request location of the users
            for(int i=0;i<permissions.size();i++) {
                if(!hasPermission(permissions.get(i))) {
                    permissionsToRequest.add(permissions.get(i));
                }
            }
            if(permissionsToRequest.size() > 0){

                locationManager = (LocationManager) mActivity.getSystemService(Context.LOCATION_SERVICE);

                // Incremented before the request, so the next call will not ask again even if the
                // result never arrives.
                PreUtil.setInt(mActivity, "count_request_per", count_request_per+1);
                mActivity.requestPermissions(
                        permissionsToRequest.toArray(new String[permissionsToRequest.size()]),
                        ALL_PERMISSIONS_RESULT);


                // lifecycle for check permission
                mActivity.getApplication().registerActivityLifecycleCallbacks(this);
                statusGetCountrycode = 1;
                // "2" marks the request as pending instead of a country code; the real code
                // reaches mCb later.
                return "2";
            }

            // Reached only when both location permissions are already granted.
            iso = getCountryCodeCase3();
            if(iso == null || iso.length() == 0) {
                iso = getCountryCodeCase1(true);
            }
            if(mCb != null) {
                mCb.ongetCountry(iso);
            }
            return iso;
        } catch(Exception e) {
        }
        // Reached only when an exception escaped the chain above.
        String iso = getCountryCodeCase1(true);
        if(mCb != null) {
            mCb.ongetCountry(iso);
        }
        return iso;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    @Override
    public void onActivityStarted(Activity activity) { }

    private ArrayList<String> permissions = new ArrayList<String>();
    private ArrayList<String> permissionsToRequest = new ArrayList<String>();
    private ArrayList<String> permissionsRejected = new ArrayList<String>();

    /**
     * Completes a pending request. It unregisters itself first so it runs once, then counts every
     * requested permission still not granted as rejected. With none rejected it tries the last
     * known location before the locale guess, and with any rejected it uses the locale guess only.
     * Both branches deliver the result through mCb, since the original caller has already received
     * "2".
     */
    @Override
    public void onActivityResumed(Activity activity) {
        // go to get location
        try {
            Log.d(TAG, "onActivityResumed");
            mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            if(statusGetCountrycode == 1) {
                statusGetCountrycode = 0;

                for(String perm: permissionsToRequest) {
                    if(!hasPermission(perm)) {
                        permissionsRejected.add(perm);
                    }
                }

                String iso;
                if(permissionsRejected.size() == 0) {
                    Log.d(TAG, "per ok");
                    iso = getCountryCodeCase3();
                    if(iso == null || iso.length() == 0) {
                        iso = getCountryCodeCase1(true);
                    }
                } else {
                    iso = getCountryCodeCase1(true);
                }
                mCb.ongetCountry(iso);
            }
        } catch (Exception e) {
            // On failure it still unregisters and, if the request was still marked pending,
            // delivers the locale guess so the caller gets an answer.
            e.printStackTrace();
            try {
                mActivity.getApplication().unregisterActivityLifecycleCallbacks(this);
            } catch(Exception e2){
            }
            if(statusGetCountrycode == 1) {
                statusGetCountrycode = 0;
                String iso = getCountryCodeCase1(true);
                if(mCb != null) {
                    mCb.ongetCountry(iso);
                }
            }
        }
    }

    @Override
    public void onActivityPaused(Activity activity) { }

    @Override
    public void onActivityStopped(Activity activity) { }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override
    public void onActivityDestroyed(Activity activity) { }

    /**
     * Reads the hidden android.os.SystemProperties.get by reflection to fetch the CDMA home
     * operator number, then maps its first three digits, the mobile country code, to a country;
     * e.g. "310260" gives 310 and "US". Unlisted codes, a missing property (null, then
     * NullPointerException) and reflection failures all return "". A non-numeric value or one
     * shorter than three characters throws out to the caller.
     */
    private static String getCDMACountryIso() {
        try {
            String MCC = null;
            final Class<?> SystemProperties = Class.forName("android.os.SystemProperties");
            Method method = SystemProperties.getMethod("get", String.class);
            MCC = (String) method.invoke(SystemProperties, "ro.cdma.home.operator.numeric");
            switch (Integer.parseInt(MCC.substring(0, 3))) {
                case 204:
                    return "NL";
                case 232:
                    return "AT";
                case 247:
                    return "LV";
                case 255:
                    return "UA";
                case 262:
                    return "DE";
                case 283:
                    return "AM";
                case 310:
                case 311:
                case 312:
                case 316:
                    return "US";
                case 330:
                    return "PR";
                case 414:
                    return "MM";
                case 434:
                    return "UZ";
                case 450:
                    return "KR";
                case 455:
                    return "MO";
                case 460:
                    return "CN";
                case 619:
                    return "SL";
                case 634:
                    return "SD";
                default:
                    return "";
            }
        } catch (ClassNotFoundException e) {
            return "";
        } catch (NoSuchMethodException e) {
            return "";
        } catch (IllegalAccessException e) {
            return "";
        } catch (InvocationTargetException e) {
            return "";
        } catch (NullPointerException e) {
            return "";
        }
    }
}
