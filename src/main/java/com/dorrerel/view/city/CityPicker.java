/*
 * Three linked wheels for province, city and county, backed by a tree of Area nodes. loadAreas
 * builds the tree once in the constructor from an XML resource. fill loads a wheel with one
 * level's names and resets it to the first entry. The change listeners refill the lower wheels, so
 * selectedProvince and selectedCity index into lists that match what the wheels show. The public
 * getters read the names at the current wheel positions.
 */
package com.dorrerel.view.city;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

import android.content.Context;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.dalnero.R;

/**
 * 省、市、区三级联动选择。
 * The areas come from res/xml/cities.xml. Every wheel starts at its first entry, and changing a
 * province (or city) refills the wheels after it, starting again at their first entry.
 */
public class CityPicker extends LinearLayout {

	private NumberPicker mProvincePicker;
	private NumberPicker mCityPicker;
	private NumberPicker mCountyPicker;

	private final List<Area> mProvinces = new ArrayList<Area>();

	public CityPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflate(context, R.layout.city_picker, this);
		mProvincePicker = (NumberPicker) findViewById(R.id.province);
		mCityPicker = (NumberPicker) findViewById(R.id.city);
		mCountyPicker = (NumberPicker) findViewById(R.id.county);
		// Must run before the fills below, which read mProvinces.
		loadAreas();

		fill(mProvincePicker, mProvinces);
		// The city wheel is filled before the county, because selectedCity reads the city wheel's
		// value.
		fill(mCityPicker, selectedProvince().children);
		fill(mCountyPicker, selectedCity().children);

		mProvincePicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				// The city wheel is refilled and reset to 0 before selectedCity reads it for the
				// counties.
				fill(mCityPicker, selectedProvince().children);
				fill(mCountyPicker, selectedCity().children);
			}
		});
		mCityPicker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				fill(mCountyPicker, selectedCity().children);
			}
		});
	}

	private void loadAreas() {
		XmlResourceParser parser = getResources().getXml(R.xml.cities);
		try {
			Area province = null;
			Area city = null;
			// Only start tags count. Nesting goes by order, not by XML depth: a city joins the
			// last province seen and a county the last city. A city before any province throws,
			// and the catch below keeps whatever was loaded so far.
			for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
				if (type != XmlPullParser.START_TAG) {
					continue;
				}
				String tag = parser.getName();
				// Any start tag builds an Area, but only the three known tags store it. The name
				// is null when the tag has no name attribute.
				Area area = new Area(parser.getAttributeValue(null, "name"));
				if ("province".equals(tag)) {
					mProvinces.add(area);
					province = area;
				} else if ("city".equals(tag)) {
					province.children.add(area);
					city = area;
				} else if ("county".equals(tag)) {
					city.children.add(area);
				}
			}
		} catch (Exception e) {
			// On a parse or read error, the stack trace is printed and the tree keeps the areas
			// read before the error.
			e.printStackTrace();
		} finally {
			// The parser is closed on success and on error alike.
			parser.close();
		}
	}

	/**
	 * Wheel value i always stands for areas.get(i). Every list shown must have at least one entry,
	 * because an empty list sets a maximum of -1, which NumberPicker rejects.
	 */
	private static void fill(NumberPicker picker, List<Area> areas) {
		String[] names = new String[areas.size()];
		for (int i = 0; i < names.length; i++) {
			names[i] = areas.get(i).name;
		}
		// The old names must go before the range changes, or a shorter list is out of range.
		picker.setDisplayedValues(null);
		picker.setMinValue(0);
		picker.setMaxValue(names.length - 1);
		picker.setDisplayedValues(names);
		// Each refill starts again at the first entry.
		picker.setValue(0);
	}

	private Area selectedProvince() {
		// The wheel value is used as the list index, which matches because fill maps entry i to
		// value i.
		return mProvinces.get(mProvincePicker.getValue());
	}

	private Area selectedCity() {
		return selectedProvince().children.get(mCityPicker.getValue());
	}

	public String getProvince() {
		return selectedProvince().name;
	}

	public String getCity() {
		return selectedCity().name;
	}

	public String getCounty() {
		// Reads the county from the current city's list at the county wheel's position.
		return selectedCity().children.get(mCountyPicker.getValue()).name;
	}

	/**
	 * A node of the area tree: a name and its children in file order.
	 */
	private static class Area {
		final String name;
		final List<Area> children = new ArrayList<Area>();

		Area(String name) {
			this.name = name;
		}
	}
}
