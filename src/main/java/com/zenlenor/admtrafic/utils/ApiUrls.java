/*
 * Builds the backend URLs the app requests, choosing a language variant from
 * AppUtils.getCurrentLanguage() on every call, so a language change takes effect on the next URL
 * built. The get methods return fixed endpoints. The build methods put a toll category, city names
 * or coordinates from Ville objects into the query or path. Most Arabic variants differ only by a
 * trailing lang=ar parameter.
 */
package com.zenlenor.admtrafic.utils;

import android.net.Uri;
import android.util.Log;

import com.zenlenor.admtrafic.model.Ville;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class ApiUrls {
    /**
     * Public and non-final, so any caller can reassign it. Unlike the getters, it carries no
     * language parameter.
     */
    public static String alertsUrl = "http://www.roadinfo.example/callback/api/alertes/get/";


    public static String getPeagesUrl() {
        // equalsIgnoreCase means a stored "AR" also selects the Arabic URL. Any other code,
        // including the default "fr", gets the plain one.
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/api/peages?lang=ar" : "http://www.roadinfo.example/api/peages";
    }

    /**
     * City names go through URLEncoder, which form-encodes, so a space becomes '+'. For example,
     * category 2 with start name "Ville A" yields ...categorie=2&start=Ville+A&... Latitude and
     * longitude are appended exactly as the Ville getters return them, joined by a comma.
     */
    public static String buildPeageTarifUrl(int categorie, Ville cityStart, Ville cityEnd) {
        // Stays empty if encoding throws, so the caller then receives "" instead of an exception.
        String PreparerVotreVoyageUrl = "";
        try {
            PreparerVotreVoyageUrl = AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                    "http://api.tollbackend.example/peagetarif?" +
                            "categorie=" + categorie + "&" +
                            "start=" + URLEncoder.encode(cityStart.getNom(), "UTF-8") + "&" +
                            "end=" + URLEncoder.encode(cityEnd.getNom(), "UTF-8") + "&" +
                            "startlatlng=" + cityStart.getLatitude() + "," + cityStart.getLongitude() + "&" +
                            "endlatlng=" + cityEnd.getLatitude() + "," + cityEnd.getLongitude() + "&lang=ar"
                    :
                    "http://api.tollbackend.example/peagetarif?" +
                            "categorie=" + categorie + "&" +
                            "start=" + URLEncoder.encode(cityStart.getNom(), "UTF-8") + "&" +
                            "end=" + URLEncoder.encode(cityEnd.getNom(), "UTF-8") + "&" +
                            "startlatlng=" + cityStart.getLatitude() + "," + cityStart.getLongitude() + "&" +
                            "endlatlng=" + cityEnd.getLatitude() + "," + cityEnd.getLongitude();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e("error", "getPreparerVotreVoyageUrl", e);
        }

        // Logs the final URL at error level on every call, including an empty result.
        Log.e("PreparerVotreVoyageUrl", PreparerVotreVoyageUrl);
        return PreparerVotreVoyageUrl;
    }

    public static String buildItineraryUrl(Ville cityStart, Ville cityEnd) {
        return "http://roadinfo.example/itinerary/" + cityStart.getLatitude() + "," + cityStart.getLongitude() + "/" + cityEnd.getLatitude() + "," + cityEnd.getLongitude();
    }

    /**
     * Uri.encode percent-encodes instead, so a space in id or pk becomes %20 here, not '+' as in
     * buildPeageTarifUrl.
     */
    public static String buildVideos360Url(String id, String pk) {
        return "http://www.roadinfo.example/videos360/search?id_direction=" + Uri.encode(id) + "&pk=" + Uri.encode(pk);
    }

    public static String getPrevisionUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/api/prevision?lang=ar" : "http://www.roadinfo.example/api/prevision";
    }

    public static String getVideosCatalogueUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/videos/catalogue?lang=ar" : "http://www.roadinfo.example/videos/catalogue";
    }

    public static String getVirtualVisitsUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/virtualvisits/catalogue?lang=ar" : "http://www.roadinfo.example/virtualvisits/catalogue";
    }

    public static String getEventsInfoUrl() {
        // Both branches here, and in getSignalerEventUrl, return the same address, so the language
        // setting does not change these two URLs.
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/callback/api/events/info" : "http://www.roadinfo.example/callback/api/events/info";
    }

    public static String getMapUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/carte?lang=ar" : "http://www.roadinfo.example/carte";
    }

    public static String getSignalerEventUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/callback/api/event/signaler" : "http://www.roadinfo.example/callback/api/event/signaler";
    }

    public static String getVillesUrl() {
        return AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ?
                "http://www.roadinfo.example/api/villes?lang=ar" : "http://www.roadinfo.example/api/villes";
    }
}
