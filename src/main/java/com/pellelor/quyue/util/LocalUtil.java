package com.pellelor.quyue.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Provinces and cities for the city pickers, read once from assets/cities.txt (a line per
 * province: country, province, its cities, separated by spaces), in the file's order.
 */
public class LocalUtil {

    private static final String PLACES_FILE = "cities.txt";
    private static LocalUtil instance;

    /** country -> province -> cities */
    private final Map<String, Map<String, ArrayList<String>>> places = new LinkedHashMap<>();

    private LocalUtil(Context context) {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    context.getAssets().open(PLACES_FILE), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                if (line.length() == 0 || line.startsWith("#")) {
                    continue;
                }
                String[] parts = line.split("\\s+");
                if (parts.length < 2) {
                    continue;
                }
                Map<String, ArrayList<String>> provinces = places.get(parts[0]);
                if (provinces == null) {
                    provinces = new LinkedHashMap<>();
                    places.put(parts[0], provinces);
                }
                ArrayList<String> cities = new ArrayList<>();
                for (int i = 2; i < parts.length; i++) {
                    cities.add(parts[i]);
                }
                provinces.put(parts[1], cities);
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static synchronized LocalUtil getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUtil(context.getApplicationContext());
        }
        return instance;
    }

    /** The provinces of a country; empty for a country not in the file. */
    public List<String> getProvinces(String country) {
        Map<String, ArrayList<String>> provinces = places.get(country);
        return provinces == null ? new ArrayList<String>() : new ArrayList<>(provinces.keySet());
    }

    /** The cities of a province, as an ArrayList; empty for a place not in the file. */
    public List<String> doCities(String country, String province) {
        Map<String, ArrayList<String>> provinces = places.get(country);
        ArrayList<String> cities = provinces == null ? null : provinces.get(province);
        return cities == null ? new ArrayList<String>() : new ArrayList<>(cities);
    }
}
