/*
 * Picker item for a province, holding its name and a list of City entries. getPickerViewText shows
 * the province name, and getCities returns the stored list itself, so changes to it affect this
 * object.
 */
package qsbk.app.remix.model.location;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;

public class Province implements IPickerViewData, Serializable {

    private String province;

    /**
     * Mapped from the singular JSON key city; stays null when the key is absent.
     */
    @SerializedName("city")
    private List<City> cities;

    public Province() {

    }

    public List<City> getCities() {
        return cities;
    }

    public String getProvince() {
        return province;
    }

    public void setCities(List<City> cities) {
        this.cities = cities;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    @Override
    public String getPickerViewText() {
        return province;
    }
}
