/*
 * One province of the region picker data: its name, its cities, and each city's areas. These are
 * nested lists filled through the setters when the JSON is read.
 */
package cn.brimetec.chat.kit.bean;

import java.util.List;

/**
 * A province of assets/ChinaCitys.json (fastjson): its cities, and each city's areas.
 */
public class ProvinceBean {
    private String province;
    private List<CitysDTO> citys;

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public List<CitysDTO> getCitys() {
        return citys;
    }

    public void setCitys(List<CitysDTO> citys) {
        this.citys = citys;
    }

    /**
     * The text the picker shows for the province.
     */
    public String getPickerViewText() {
        // The picker label is just the province name, the same value getProvince returns.
        return province;
    }

    /**
     * A city and its list of areas, the picker's second level.
     */
    public static class CitysDTO {
        private String city;
        private List<AreasDTO> areas;

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public List<AreasDTO> getAreas() {
            return areas;
        }

        public void setAreas(List<AreasDTO> areas) {
            this.areas = areas;
        }
    }

    /**
     * An area, the picker's third and last level, holding only its name.
     */
    public static class AreasDTO {
        private String area;

        public String getArea() {
            return area;
        }

        public void setArea(String area) {
            this.area = area;
        }
    }
}
