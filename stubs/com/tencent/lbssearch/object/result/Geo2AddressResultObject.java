// Stand-in for the Tencent place-search SDK (not served): a reverse geocode answer.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.httpresponse.BaseObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class Geo2AddressResultObject extends BaseObject {
    public ReverseAddressResult result;

    public static class ReverseAddressResult {
        public String address;
        public LatLng location;
        public List<Poi> pois;
    }

    public static class Poi {
        public String id;
        public String title;
        public String address;
        public String category;
        public LatLng latLng;
        /** Metres from the geocoded point. */
        public double distance;
    }
}
