// Stand-in for AndroidPicker (cn.qqtheme.framework), not served by any registry: linked province / city / county
// wheels over the areas handed in; the county wheel can be hidden.
package cn.qqtheme.framework.picker;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class AddressPicker extends WheelPicker {
    private final List<Area> provinces;
    private boolean hideCounty;
    private String selectedProvince, selectedCity, selectedCounty;
    private OnAddressPickListener onAddressPickListener;
    private NumberPicker provinceWheel, cityWheel, countyWheel;

    /** A province, city or county; children holds the level below. */
    public static class Area {
        private String name;
        private List<Area> children;

        public String getName() {
            return name;
        }
    }

    public interface OnAddressPickListener {
        /** county is null when the county wheel is hidden. */
        void onAddressPicked(Area province, Area city, Area county);
    }

    public AddressPicker(Context context, List<Area> provinces) {
        super(context);
        this.provinces = provinces;
    }

    public void setHideCounty(boolean hideCounty) {
        this.hideCounty = hideCounty;
    }

    /** Selects the areas of these names; a name not found selects the first. */
    public void setSelectedItem(String province, String city, String county) {
        selectedProvince = province;
        selectedCity = city;
        selectedCounty = county;
    }

    public void setOnAddressPickListener(OnAddressPickListener listener) {
        onAddressPickListener = listener;
    }

    @Override
    protected void initWheels() {
        provinceWheel = addWheel(null);
        cityWheel = addWheel(null);
        countyWheel = hideCounty ? null : addWheel(null);
        fill(provinceWheel, provinces, selectedProvince);
        fillCities(selectedCity, selectedCounty);
        provinceWheel.setOnValueChangedListener((wheel, oldIndex, index) -> fillCities(null, null));
        cityWheel.setOnValueChangedListener((wheel, oldIndex, index) -> fillCounties(null));
    }

    private void fillCities(String city, String county) {
        fill(cityWheel, province().children, city);
        fillCounties(county);
    }

    private void fillCounties(String county) {
        if (countyWheel != null) {
            fill(countyWheel, city().children, county);
        }
    }

    private static void fill(NumberPicker wheel, List<Area> areas, String selected) {
        List<String> names = new ArrayList<>();
        for (Area area : areas) {
            names.add(area.name);
        }
        setItems(wheel, names, Math.max(0, names.indexOf(selected)));
    }

    private Area province() {
        return provinces.get(provinceWheel.getValue());
    }

    private Area city() {
        return province().children.get(cityWheel.getValue());
    }

    @Override
    protected void onSubmit() {
        if (onAddressPickListener != null) {
            onAddressPickListener.onAddressPicked(province(), city(),
                    countyWheel == null ? null : city().children.get(countyWheel.getValue()));
        }
    }
}
