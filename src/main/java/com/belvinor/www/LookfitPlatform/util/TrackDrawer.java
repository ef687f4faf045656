/*
 * Draws a recorded route on an AMap map from a list of GPS points. showTrack converts every point
 * into the map's coordinate system, fits the camera around the points, draws a line, and then
 * places start, middle and end markers, all from the converted list. moveCameraTo applies the same
 * conversion to a single point, so both public entry points take raw GPS coordinates.
 */
package com.belvinor.www.LookfitPlatform.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.CoordinateConverter;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.belvinor.www.LookfitPlatform.R;

import java.util.ArrayList;
import java.util.List;

public class TrackDrawer {
    private static void drawMarkers(Context context, AMap map, List<LatLng> pointList) {
        for (int i = 0; i < pointList.size(); i++) {
            // Index 0 gets the start icon, the last index the end icon, and every point between
            // gets the middle icon; with two points there are no middle markers.
            if (i == 0) {
                addMarker(context, map, pointList.get(i), R.mipmap.ic_track_start);
            } else if (i == pointList.size() - 1) {
                addMarker(context, map, pointList.get(i), R.mipmap.ic_track_end);
            } else {
                addMarker(context, map, pointList.get(i), R.mipmap.ic_track_middle);
            }
        }
    }

    /**
     * The smoothed list is drawn when it holds points; otherwise the raw points are drawn dotted.
     */
    private static void drawPolyline(Context context, AMap map, List<LatLng> pointList) {
        PathSmoother smoother = new PathSmoother();
        // A single smoothing pass over the already converted points.
        smoother.setIterations(1);
        List<LatLng> tmpList = smoother.smooth(pointList);

        if (tmpList != null && tmpList.size() > 0) {
            // The smoothed line is drawn green at width 24, wider than the width-10 fallback.
            map.addPolyline(new PolylineOptions().addAll(tmpList).width(24).color(Color.GREEN));
        } else {
            map.addPolyline(new PolylineOptions().addAll(pointList).width(10).setDottedLineType(0).color(ContextCompat.getColor(context, R.color.color_009AFF)));
        }
    }

    public static void showTrack(Context context, AMap map, List<LatLng> pointList) {
        // With fewer than two points, nothing is drawn and the camera stays where it is.
        if (pointList == null || pointList.size() < 2) return;
        // Rebinds the parameter to a new converted list, leaving the caller's list unmodified.
        pointList = convertAll(pointList, context);
        // The camera fit, line and markers all use the converted coordinates, so they line up with
        // each other.
        fitBounds(pointList, map);
        drawPolyline(context, map, pointList);
        drawMarkers(context, map, pointList);
    }

    public static void moveCameraTo(AMap aMap, LatLng point, Context context) {
        CameraUpdate cameraUpdate = CameraUpdateFactory.changeLatLng(convertCoordinate(point, context));
        aMap.animateCamera(cameraUpdate);
    }

    private static LatLng convertCoordinate(LatLng point, Context context) {
        // A new converter per point; the source type is GPS, so input points must be GPS
        // coordinates.
        CoordinateConverter converter = new CoordinateConverter(context);
        converter.from(CoordinateConverter.CoordType.GPS);
        converter.coord(point);
        return converter.convert();
    }

    private static List<LatLng> convertAll(List<LatLng> pointList, Context context) {
        List<LatLng> res = new ArrayList<>();
        for (LatLng point : pointList) {
            res.add(convertCoordinate(point, context));
        }
        return res;
    }

    public static void addMarker(Context context, AMap map, LatLng point, int id) {
        // The resource is decoded on every call, so a long track decodes the middle icon once per
        // point.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), id);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        map.addMarker(new MarkerOptions().icon(icon).position(point));
    }

    private static void fitBounds(List<LatLng> pointList, AMap aMap) {
        if (pointList == null || pointList.isEmpty()) {
            return;
        }
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (int i = 0; i < pointList.size(); i++) {
            builder.include(pointList.get(i));
        }
        LatLngBounds bounds = builder.build();
        // 200 is the padding around the bounds; moveCamera jumps without animation, unlike
        // animateCamera in moveCameraTo.
        aMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200));
    }
}
