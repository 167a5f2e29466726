/*
 * Picker item wrapping a city name; getPickerViewText returns that same name, so the picker shows
 * exactly what setName or deserialization stored, null included.
 */
package qsbk.app.remix.model.location;

import java.io.Serializable;

import com.contrarywind.interfaces.IPickerViewData;

public class City implements IPickerViewData, Serializable {
    private String name;

    public City() {

    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String getPickerViewText() {
        return name;
    }
}
