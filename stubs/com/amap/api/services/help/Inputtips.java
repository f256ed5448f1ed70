// Stand-in for AMap search's Inputtips, replacing the served com.amap.api:search 9.7.1 copy of
// Inputtips and its nested InputtipsListener (InputtipsQuery, Tip and the rest of the jar are used
// as served). The served one asks AMap's web service, which can't be reached here. This one asks
// Android's Geocoder for the keyword, within the query's city when it names one, and makes a Tip of
// each place found. The tips (code 0 on success, as the SDK that the app was written for) reach the
// listener on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class Inputtips {
    /** As many tips as AMap gives for one keyword. */
    private static final int MAX_TIPS = 10;
    /** The geocoder may block on its lookup: one worker, so that tips come back in the order asked. */
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "Inputtips");
        t.setDaemon(true);
        return t;
    });

    private final Context context;
    private final InputtipsQuery query;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.context = context.getApplicationContext();
        this.query = query;
    }

    public final void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public final void requestInputtipsAsyn() {
        WORKER.execute(() -> {
            List<Tip> tips = null;
            int code;
            if (query == null || query.getKeyword() == null || query.getKeyword().trim().isEmpty()) {
                code = AMapException.CODE_AMAP_CLIENT_INVALID_PARAMETER;
            } else if (!Geocoder.isPresent()) {
                code = AMapException.CODE_AMAP_SERVICE_NOT_AVAILBALE;
            } else {
                try {
                    tips = find(query.getKeyword().trim(), query.getCity());
                    code = 0;
                } catch (IOException e) {
                    code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
                }
            }
            final List<Tip> found = tips;
            final int result = code;
            handler.post(() -> {
                if (listener != null) {
                    listener.onGetInputtips(found, result);
                }
            });
        });
    }

    /** The places that the geocoder finds for the keyword, those outside the city left out. */
    private List<Tip> find(String keyword, String city) throws IOException {
        String shortCity = city == null ? "" : city.trim().replaceAll("市$", "");
        String name = shortCity.isEmpty() || keyword.contains(shortCity) ? keyword : city.trim() + " " + keyword;
        List<Address> addresses = new Geocoder(context, Locale.CHINA).getFromLocationName(name, MAX_TIPS);
        List<Tip> tips = new ArrayList<>();
        if (addresses == null) {
            return tips;
        }
        for (Address a : addresses) {
            if (!shortCity.isEmpty() && !inCity(a, shortCity)) {
                continue;
            }
            String line = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
            Tip tip = new Tip();
            tip.setName(a.getFeatureName() != null ? a.getFeatureName() : line);
            tip.setAddress(line);
            tip.setDistrict(join(a.getAdminArea(), a.getLocality(), a.getSubLocality()));
            if (a.hasLatitude() && a.hasLongitude()) {
                tip.setPostion(new LatLonPoint(a.getLatitude(), a.getLongitude()));
            }
            if (tip.getName() != null) {
                tips.add(tip);
            }
        }
        return tips;
    }

    private static boolean inCity(Address a, String shortCity) {
        for (String area : new String[] {a.getLocality(), a.getSubAdminArea(), a.getAdminArea()}) {
            if (area != null && area.contains(shortCity)) {
                return true;
            }
        }
        return false;
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String p : parts) {
            if (p != null && sb.indexOf(p) < 0) {
                sb.append(p);
            }
        }
        return sb.toString();
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int code);
    }
}
