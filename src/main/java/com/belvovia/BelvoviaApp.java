package com.belvovia;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Gravity;

import com.ZalteZa.ZalteZaApp;
import com.ZalteZa.view.ToastView;
import com.baidu.location.BDLocation;
import com.belvovia.model.Session;
import com.belvovia.service.UMNotifyClickHandler;
import com.belvovia.taxi.entity.AddressInfo;
import com.belvovia.taxi.entity.Driver;
import com.belvovia.taxi.entity.Passenger;
import com.belvovia.taxi.entity.TaxiOrder;
import com.telsavan.manager.ManagerAppConst;
import com.umeng.message.PushAgent;
import com.telsavan.manager.model.ManagerSession;
import com.veltetia.VelteTiaAppConst;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: besides the base's set-up it holds the taxi state that the taxi screens share
 * (the signed-in passenger, the order under way, places and nearby drivers).
 */
public class BelvoviaApp extends ZalteZaApp {

    private static BelvoviaApp app;

    /** What the taxi home screen does on its next resume: 0 nothing, 1 open the order, 2 pay it. */
    private static int actionWhat;
    /** The order, as JSON text, that actionWhat refers to. */
    private static String taxiOrderStr;
    /** An order, as JSON text, whose payment arrived while the home screen was away. */
    private static String orderPayValue;

    private Passenger curPassenger = new Passenger();
    private TaxiOrder curTaxiOrder;
    private AddressInfo curAddressInfo;
    private AddressInfo lastAddressInfo;
    public BDLocation curLocation;
    private BDLocation lastLocation;
    private List<Driver> curDriverList = new ArrayList<Driver>();
    private String registrationID;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        // The stored "serverUrl" setting points every backend at the same server, as the main
        // screens do again when they start.
        SharedPreferences shared = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
        String serverUrl = shared.getString("serverUrl", "");
        if (serverUrl != null && !serverUrl.trim().equals("")) {
            BelvoviaAppConst.SERVER_PRODUCTION = serverUrl;
            BelvoviaAppConst.SERVER_DEVELOPMENT = serverUrl;
            ManagerAppConst.SERVER_PRODUCTION = serverUrl;
            ManagerAppConst.SERVER_DEVELOPMENT = serverUrl;
            VelteTiaAppConst.SERVER_PRODUCTION = serverUrl;
        }
        // The manager side's own setting, when saved, wins for its server, as in its main screen.
        String managerUrl = getSharedPreferences("managerInfo", Context.MODE_PRIVATE).getString("serverUrl", "");
        if (managerUrl != null && !managerUrl.trim().equals("")) {
            ManagerAppConst.SERVER_PRODUCTION = managerUrl;
            ManagerAppConst.SERVER_DEVELOPMENT = managerUrl;
        }
        // A tapped push notification opens its screen through the app's handler.
        PushAgent.getInstance(this).setNotificationClickHandler(new UMNotifyClickHandler());
    }

    public void displayToast(String text) {
        ToastView toast = new ToastView(this, text);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isGPSLaunched() {
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    /** A taxi passenger is signed in when the current one has a phone number; signing out replaces it. */
    public boolean isLogin() {
        return curPassenger != null && !TextUtils.isEmpty(curPassenger.getPhoneNum());
    }

    /**
     * Whether the app itself is signed in: by the "logininfor" setting (1 agent, the default; 0
     * manager) the agent or the manager session has a uid.
     */
    public static boolean isLoginStatic() {
        if (app == null) {
            return false;
        }
        int logininfor = app.getSharedPreferences("logininfor", Context.MODE_PRIVATE).getInt("logininfor", 1);
        if (logininfor == 1) {
            return !TextUtils.isEmpty(Session.uid);
        }
        return !TextUtils.isEmpty(ManagerSession.getInstance().uid);
    }

    public Passenger getCurPassenger() {
        return curPassenger;
    }

    /**
     * Keeps the passenger; its taxi token also goes to the default preferences ("taxiToken"),
     * where the taxi requests read it (taxicall.utils.Utils.getTaxiToken) and logging out clears it.
     */
    public void SetCurPassenger(Passenger passenger) {
        curPassenger = passenger;
        if (passenger != null && !TextUtils.isEmpty(passenger.getTaxiToken())) {
            PreferenceManager.getDefaultSharedPreferences(this).edit().putString("taxiToken", passenger.getTaxiToken()).commit();
        }
    }

    public TaxiOrder getCurTaxiOrder() {
        return curTaxiOrder;
    }

    public void setCurTaxiOrder(TaxiOrder order) {
        curTaxiOrder = order;
    }

    public AddressInfo getCurAddressInfo() {
        return curAddressInfo;
    }

    public void setCurAddressInfo(AddressInfo addressInfo) {
        curAddressInfo = addressInfo;
    }

    public AddressInfo getLastAddressInfo() {
        return lastAddressInfo;
    }

    public void setLastAddressInfo(AddressInfo addressInfo) {
        lastAddressInfo = addressInfo;
    }

    public BDLocation getCurLocation() {
        return curLocation;
    }

    public void setCurLocation(BDLocation location) {
        curLocation = location;
    }

    public BDLocation getLastLocation() {
        return lastLocation;
    }

    public void setLastLocation(BDLocation location) {
        lastLocation = location;
    }

    public List<Driver> getCurDriverList() {
        return curDriverList;
    }

    public void setCurDriverList(List<Driver> drivers) {
        curDriverList = drivers;
    }

    public String getRegistrationID() {
        return registrationID;
    }

    public void setRegistrationID(String id) {
        registrationID = id;
    }

    public static int getActionWhat() {
        return actionWhat;
    }

    public static void setActionWhat(int what) {
        actionWhat = what;
    }

    public static String getTaxiOrderStr() {
        return taxiOrderStr;
    }

    public static void setTaxiOrderStr(String value) {
        taxiOrderStr = value;
    }

    public static String getOrderPayValue() {
        return orderPayValue;
    }

    public static void setOrderPayValue(String value) {
        orderPayValue = value;
    }
}
