/*
 * Stores the app token, user id, unread counts and last location in the private preferences file
 * "testandroidsp". Every setter writes through the single editor made in the constructor and
 * commits synchronously. Getters return defaults when a key is absent.
 */
package com.example.takecarepetapp.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.amap.api.services.core.LatLonPoint;

public class SharedPreferencesHelper {

    private SharedPreferences sharedPreferences;
    /**
     * One editor is shared by all setters, so each commit also saves any edits still pending from
     * other setters.
     */
    private SharedPreferences.Editor editor;

    public SharedPreferencesHelper(Context context) {
        sharedPreferences = context.getSharedPreferences("testandroidsp", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();//获取编辑器
    }

    /**
     * 存入appToken
     */
    public void put(String token) {
        editor.putString("androidtoken", token);
        // commit writes to disk before returning, and its boolean result is ignored.
        editor.commit();
    }

    public void putUserID(String userID) {
        editor.putString("UserID", userID);
        editor.commit();
    }

    /**
     * Both counters are saved in a single commit.
     */
    public void putUnreadNumber(int giveLikeNumber, int replyNumber) {
        editor.putInt("giveLikeNumber", giveLikeNumber);
        editor.putInt("replyNumber", replyNumber);
        editor.commit();
    }

    /**
     * 获取未读消息数
     */
    public int getGiveLikeNumber() {
        int giveLikeNumber = sharedPreferences.getInt("giveLikeNumber", 0);
        return giveLikeNumber;
    }
    public int getReplyNumber() {
        int replyNumber = sharedPreferences.getInt("replyNumber", 0);
        return replyNumber;
    }
    /**
     * 获取token
     */
    public String getSharedPreference() {
        // Returns "" when nothing is stored, and BaseActivity then sends that empty value as its
        // token header.
        String androidtoken = sharedPreferences.getString("androidtoken", "");
        return androidtoken;
    }

    public String getUserID() {
        String UserID = sharedPreferences.getString("UserID", "");
        return UserID;
    }

    public void setLoaInfo(LatLonPoint latLonPoint) {
        // Coordinates are stored as decimal strings, for example 39.9 becomes "39.9", and
        // getLoaInfo reads them back with parseDouble.
        editor.putString("Latitude", Double.toString(latLonPoint.getLatitude()));
        editor.putString("Longitude", Double.toString(latLonPoint.getLongitude()));
        editor.commit();
    }

    public LatLonPoint getLoaInfo() {
        // The "0" defaults give a point of 0.0, 0.0 when no location has been saved.
        String lat = sharedPreferences.getString("Latitude", "0");
        String lon = sharedPreferences.getString("Longitude", "0");
        double x = Double.parseDouble(lat);
        double y = Double.parseDouble(lon);
        // Latitude and longitude are passed in the same order setLoaInfo read them from the point.
        LatLonPoint latLonPoint = new LatLonPoint(x, y);
        return latLonPoint;
    }
}
