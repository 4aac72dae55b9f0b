/*
 * Builds the JSON envelope that wraps each request body: an ex object with the version and the
 * cached location, a millisecond id, the endpoint url, the caller's data, and the signed-in user's
 * code and token when present. The paged variant builds the same envelope and then adds a page
 * object, and the Context overload only forwards to the plain builder. A JSONException is printed,
 * and the partly filled object is returned rather than thrown.
 */
package com.calrenia.xiabanyue.volley;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.calrenia.xiabanyue.PrefKeys;
import com.calrenia.xiabanyue.WorkApp;
import com.calrenia.xiabanyue.ui.activity.im.LocationInfo;
import com.calrenia.xiabanyue.bus.setting.PrefStore;

import org.json.JSONException;
import org.json.JSONObject;

public class RequestParams {
    /**
     * 
     * @Title: buildParams @Description: 组装非分页请求数据参数
     *         @param url @param data @return JSONObject
     */
    public static JSONObject buildParams(String url, JSONObject data) {
        JSONObject params = null;
        try {
            params = new JSONObject();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("verisonType", 1);
            try {
                // If the package lookup throws NameNotFoundException, the version code is left out
                // and building continues with the remaining fields.
                jsonObject.put("verisonCode",
                        WorkApp.instance.getPackageManager().getPackageInfo(
                                WorkApp.instance.getPackageName(), 0).versionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Location comes from the last LocationInfo saved under PrefKeys.LOCATION_MODEL. When
            // nothing is stored, all six location keys are left out of ex rather than sent empty.
            LocationInfo locationModel = PrefStore.loadObject(WorkApp.getInstance(),
                    PrefKeys.LOCATION_MODEL, LocationInfo.class);
            if (locationModel != null) {
                jsonObject.put("lat", locationModel.getLatitude());
                jsonObject.put("lon", locationModel.getLongitude());
                jsonObject.put("address", locationModel.getAddress());
                jsonObject.put("province", locationModel.getName());
                jsonObject.put("city", locationModel.getCity());
                jsonObject.put("district", locationModel.getDistrict());
            }
            params.put("ex", jsonObject);
            // The id is the current time in milliseconds, so two envelopes built within the same
            // millisecond carry the same id.
            params.put("id", System.currentTimeMillis());
            params.put("url", url);
            // A null data argument omits the key entirely instead of writing a JSON null.
            if (data != null) {
                params.put("data", data);
            }
            // A null or empty user code or token is skipped, so a call made before sign-in carries
            // neither key.
            if (!TextUtils.isEmpty(WorkApp.getUserCode())) {
                params.put("userCode", WorkApp.getUserCode());
            }
            if (!TextUtils.isEmpty(WorkApp.getUserToken())) {
                params.put("token", WorkApp.getUserToken());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }
    /**
     * The older screens pass their Context first; the envelope does not depend on it.
     */
    public static JSONObject buildParams(Context context, String url, JSONObject data) {
        return buildParams(url, data);
    }

    /**
     * @Title: buildParamsWithPages @Description: 组装分页请求数据参数
     *         @param url @param data @param pageIndex @param pageSize @return
     *         JSONObject
     */
    public static JSONObject buildParamsWithPages(String url, JSONObject data, int pageIndex,
            int pageSize) {
        // buildParams never returns null here, because its object is created before anything that
        // can throw. For example, pageIndex 2 and pageSize 20 add
        // "page":{"pageIndex":2,"pageSize":20} next to url and data.
        JSONObject params = RequestParams.buildParams(url, data);
        try {
            JSONObject page = new JSONObject();
            page.put("pageIndex", pageIndex);
            page.put("pageSize", pageSize);
            params.put("page", page);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return params;
    }

}
