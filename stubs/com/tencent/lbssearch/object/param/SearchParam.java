// Stand-in for the Tencent place-search SDK (not served): a keyword search, optionally near a point.
package com.tencent.lbssearch.object.param;

import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

public class SearchParam {
    private final String keyword;
    private final Nearby nearby;
    private int pageIndex = 1;
    private int pageSize = 10;
    private boolean orderByDistance;

    public SearchParam(String keyword, Nearby nearby) {
        this.keyword = keyword;
        this.nearby = nearby;
    }

    /** 1-based. */
    public SearchParam pageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public SearchParam pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    /** True sorts by distance from the nearby centre. */
    public SearchParam orderby(boolean byDistance) {
        this.orderByDistance = byDistance;
        return this;
    }

    public String getKeyword() {
        return keyword;
    }

    public Nearby getNearby() {
        return nearby;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isOrderByDistance() {
        return orderByDistance;
    }

    /** A circle around a point, radius in metres. */
    public static class Nearby {
        private final LatLng center;
        private final int radius;
        private boolean autoExtend;

        public Nearby(LatLng center, int radius) {
            this.center = center;
            this.radius = radius;
        }

        /** True searches everywhere when nothing lies inside the circle. */
        public Nearby autoExtend(boolean autoExtend) {
            this.autoExtend = autoExtend;
            return this;
        }

        public LatLng getCenter() {
            return center;
        }

        public int getRadius() {
            return radius;
        }

        public boolean isAutoExtend() {
            return autoExtend;
        }
    }
}
