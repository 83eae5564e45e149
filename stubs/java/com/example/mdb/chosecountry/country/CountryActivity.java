/* Stand-in (stubs/) for a country-code picker module that no registry serves. */
package com.example.mdb.chosecountry.country;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/** A list of countries with their calling codes; a tap returns RESULT_OK with extras countryName and countryNumber. */
public class CountryActivity extends Activity {
    static final String[][] COUNTRIES = {
            {"中国", "+86"}, {"中国香港", "+852"}, {"中国澳门", "+853"}, {"中国台湾", "+886"},
            {"美国", "+1"}, {"加拿大", "+1"}, {"英国", "+44"}, {"法国", "+33"}, {"德国", "+49"},
            {"日本", "+81"}, {"韩国", "+82"}, {"新加坡", "+65"}, {"马来西亚", "+60"}, {"泰国", "+66"},
            {"澳大利亚", "+61"}, {"新西兰", "+64"}, {"俄罗斯", "+7"}, {"印度", "+91"},
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] rows = new String[COUNTRIES.length];
        for (int i = 0; i < COUNTRIES.length; i++) {
            rows[i] = COUNTRIES[i][0] + "  " + COUNTRIES[i][1];
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("countryName", COUNTRIES[position][0]);
            data.putExtra("countryNumber", COUNTRIES[position][1]);
            setResult(RESULT_OK, data);
            finish();
        });
        setContentView(list);
    }
}
