/*
 * Smooths a GPS track given as a list of LatLng points in three passes, run in order by smooth:
 * outlier removal, Kalman-style smoothing, then thinning. Outlier removal and thinning share one
 * scheme. They walk the points, always keep the first and last, and judge each middle point by its
 * distance in meters to the segment from the last kept point to the next raw point. Smoothing
 * pulls each raw point toward the previous smoothed point through kalmanUpdate, whose gain and
 * error fields are instance state carried from call to call, so one instance should not smooth two
 * paths at once.
 */
package com.belvinor.www.LookfitPlatform.util;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/********************************************
 * 轨迹平滑纠偏
 * 使用卡尔曼滤波对轨迹进行平滑降噪
 ********************************************/
public class PathSmoother {

    /********************************************************
     * 经纬度坐标作为离散系统反复迭代后的信号输出，卡尔曼本质是一个信号滤波器
     * 是一种高效率的递归滤波器（自回归滤波器），它能够从一系列的不完全及包含噪声的测量中，估计动态系统的状态
     ********************************************************/
    //滤波结果
    private double filteredLatitude;//滤波后纬度
    private double filteredLongitude;//滤波后经度
    //起始点
    private double startLatitude;//起始点纬度
    private double startLongitude;//起始点经度
    //结束点
    private double endLatitude;//结束点纬度
    private double endLongitude;//结束点经度

    //卡尔曼增益系数
    private double gainLat;
    private double gainLng;
    //滤波上一个值均方误差
    private double estimateErrorLat;
    /**
     * These error estimates carry over from one kalmanUpdate call to the next; resetNoise sets
     * them back at the start of every smoothPath run.
     */
    private double estimateErrorLng;
    //预测值均方误差(本次滤波预测均方误差)
    private double predictedErrorLat;
    private double predictedErrorLng;
    //噪声方差
    private double measurementNoiseLng;
    private double measurementNoiseLat;

    //迭代次数
    private int iterations = 3;
    //删除到前后连线距离不大于该值的点
    private float minDistance = 0.3f;
    //删除当前点到上一点连线和这一点到下一点的距离大于该值的点，即过滤掉噪点
    private float maxDistance = 10;
    //噪音添加补偿
    private double gain_offset = 0.0;
    //误差补偿
    private double error_offset = 0.0;

    public PathSmoother() {
        new ArrayList<>();
        new ArrayList<>();
    }

    /**
     * Returns the last element, or null for a null or empty list; the filters use it to fetch the
     * last kept point, and null means nothing has been kept yet.
     */
    private static LatLng end(List<LatLng> list) {
        if (list == null)
            return null;
        if (list.size() == 0)
            return null;
        return list.get(list.size() - 1);
    }

    //设置迭代次数
    public void setIterations(int iterations) {
        this.iterations = iterations;
    }

    //去噪点，保留到前后连线距离小于 maxDistance 的点
    public List<LatLng> removeOutliers(List<LatLng> path) {
        // Keeps a middle point only when it lies closer than maxDistance (10 m) to the segment
        // from the last kept point to the next raw point, so a spike far off that line is dropped.
        return keepNearPoints(path, maxDistance);
    }

    /**
     * @param path     轨迹点
     * @param minDis   保留点的最小距离
     * @return 保留的轨迹点
     */
    private List<LatLng> keepFarPoints(List<LatLng> path, float minDis) {
        // A null path gives null, and a path of two or fewer points comes back as the same list
        // untouched.
        if (path == null)
            return null;
        int size = path.size();
        if (size <= 2)
            return path;

        List<LatLng> keep = new ArrayList<>();
        LatLng s, e, p;
        for (int i = 0; i < size; i++) {

            s = end(keep);

            p = path.get(i);

            // The first point (nothing kept yet) and the last point, which has no next neighbour
            // to form a segment with, are always kept.
            if (s == null || i == size - 1) {
                keep.add(p);
                continue;
            }

            e = path.get(i + 1);

            // A middle point survives only when it is farther than minDis from the segment; with
            // minDistance 0.3 m, points on a near-straight run are dropped while bends remain.
            if (pointToSegmentDistance(p, s, e) > minDis) {
                keep.add(p);
            }
        }
        return keep;
    }

    //平滑操作
    public List<LatLng> smooth(List<LatLng> path) {
        // Spikes are removed before smoothing so they cannot pull the smoothed track, and thinning
        // runs last on the smoothed points; an input of two or fewer points ends as an empty list.
        return keepFarPoints(smoothPath(removeOutliers(path), iterations), minDistance);
    }

    private List<LatLng> smoothPath(List<LatLng> path, int iterations) {
        List<LatLng> result = new ArrayList<>();
        // Returns a new empty list, not the input, for null or for fewer than three points.
        if (path == null || path.size() <= 2)
            return result;

        // Restarting the error estimates keeps one path's filter state out of the next.
        resetNoise();//重置滤波器常量
        LatLng start, end;
        start = path.get(0);
        result.add(start);
        for (int i = 1; i < path.size(); i++) {
            end = path.get(i);
            // Each raw point is blended toward the previous smoothed point, and the blend becomes
            // the start for the next raw point, so there is one output point per input point.
            LatLng add = refineSegment(start, end, iterations);
            if (add != null) {
                result.add(add);
                start = add;
            }
        }
        return result;
    }

    /************************
     * * 对轨迹片段进行优化
     *************************/
    private LatLng refineSegment(LatLng start, LatLng end, int iterations) {
        // The noise fields start at zero, so this sets them up if resetNoise has not run yet.
        if (measurementNoiseLng == 0 || measurementNoiseLat == 0)
            resetNoise();

        if (start == null || end == null)
            return null;

        int loop;
        // Clamps passes to 1..5: setIterations(8) runs 5 passes and 0 runs one.
        if (iterations > 5)
            loop = 5;
        else if (iterations < 1)
            loop = 1;
        else
            loop = iterations;

        LatLng result = null;
        // Start stays fixed while end is replaced by the last result, so each pass moves the point
        // a further gain fraction toward end from start; with a gain near 0.755, three passes
        // leave it about 0.755³ ≈ 0.43 of the way from start to end.
        for (int i = 0; i < loop; i++) {
            result = kalmanUpdate(start.longitude, end.longitude, start.latitude, end.latitude);
            end = result;
        }
        return result;
    }

    private void resetNoise() {
        measurementNoiseLng = 0.001;
        measurementNoiseLat = 0.001;

        estimateErrorLng = 0.0005698402909980532;
        estimateErrorLat = 0.0005698402909980532;
    }

    /**
     * 一阶卡尔曼滤波器
     *
     * @param dStart     起始点经度
     * @param dEnd       结束点经度
     * @param dStartLat  起始点纬度
     * @param dEndLat    结束点纬度
     */
    private LatLng kalmanUpdate(double dStart, double dEnd,
                                double dStartLat, double dEndLat) {
        //更新经度值
        startLongitude = dStart;
        endLongitude = dEnd;
        // With the reset values (noise 0.001, error 0.00056984), predicted error is sqrt(1e-6 +
        // 3.247e-7) ≈ 0.0011510 and the gain is sqrt(1.3247e-6 / 2.3247e-6) ≈ 0.755. The error
        // update then gives sqrt(0.245 × 1.3247e-6) ≈ 0.00056984 again, so with zero offsets the
        // gain stays near 0.755 on every call.
        predictedErrorLng = Math.sqrt(measurementNoiseLng * measurementNoiseLng + estimateErrorLng * estimateErrorLng) + error_offset;//经度方向预测均方误差
        gainLng = Math.sqrt(predictedErrorLng * predictedErrorLng / (predictedErrorLng * predictedErrorLng + measurementNoiseLng * measurementNoiseLng)) + gain_offset;//经度方向卡尔曼滤波增量
        // With the gain below 1, the result lies on the segment between start and end, nearer end.
        filteredLongitude = startLongitude + gainLng * (endLongitude - startLongitude);//经度方向滤波结果
        estimateErrorLng = Math.sqrt((1 - gainLng) * predictedErrorLng * predictedErrorLng);//更新经度方向滤波结果的均方误差

        //更新纬度值
        startLatitude = dStartLat;
        endLatitude = dEndLat;
        predictedErrorLat = Math.sqrt(measurementNoiseLat * measurementNoiseLat + estimateErrorLat * estimateErrorLat) + error_offset;//纬度方向预测均方误差
        gainLat = Math.sqrt(predictedErrorLat * predictedErrorLat / (predictedErrorLat * predictedErrorLat + measurementNoiseLat * measurementNoiseLat)) + gain_offset;//纬度方向卡尔曼滤波增量
        filteredLatitude = startLatitude + gainLat * (endLatitude - startLatitude);//纬度方向滤波结果
        estimateErrorLat = Math.sqrt((1 - gainLat) * predictedErrorLat * predictedErrorLat);//更新纬度方向滤波结果的均方误差

        return new LatLng(filteredLatitude, filteredLongitude);
    }

    //点到线段的距离
    private static double pointToSegmentDistance(LatLng point, LatLng s, LatLng e) {
        // This is the dot product of (point − s) and (e − s) in raw degrees; zero or less means
        // the foot of the perpendicular falls at or before s.
        double cross = (point.longitude - s.longitude) * (e.longitude - s.longitude) + (point.latitude - s.latitude) * (e.latitude - s.latitude);
        // A zero-length segment also falls back to the distance to s, which keeps d2 = 0 out of
        // the division below.
        if (cross <= 0 || s.longitude == e.longitude && s.latitude == e.latitude) {
            return AMapUtils.calculateLineDistance(point, s);
        }

        double d2 = (e.longitude - s.longitude) * (e.longitude - s.longitude) + (e.latitude - s.latitude) * (e.latitude - s.latitude);
        // A dot product at least the squared length means the projection lands at or past e.
        if (cross >= d2) {
            return AMapUtils.calculateLineDistance(point, e);
        }

        // Otherwise r lies in (0,1). For s at lng 0, lat 0, e at lng 2, lat 0 and the point at lng
        // 1, lat 1, cross = 2, d2 = 4 and r = 0.5, so the foot is lng 1, lat 0. The projection
        // works in degrees, while the distance returned is in meters.
        double r = cross / d2;
        double px = s.longitude + (e.longitude - s.longitude) * r;
        double py = s.latitude + (e.latitude - s.latitude) * r;
        return AMapUtils.calculateLineDistance(point, new LatLng(py, px));
    }

    /**
     * @param path   轨迹点
     * @param minDis 到前后连线距离的上限，小于该值的点保留
     * @return 保留的轨迹点
     */
    private List<LatLng> keepNearPoints(List<LatLng> path, float minDis) {
        if (path == null)
            return null;
        int size = path.size();
        if (size <= 2)
            return path;

        List<LatLng> keep = new ArrayList<>();
        LatLng s, e, p;
        for (int i = 0; i < size; i++) {
            s = end(keep);
            p = path.get(i);

            if (s == null || i == size - 1) {
                keep.add(p);
                continue;
            }

            e = path.get(i + 1);

            if (pointToSegmentDistance(p, s, e) < minDis) {
                keep.add(p);
            }
        }
        return keep;
    }
}
