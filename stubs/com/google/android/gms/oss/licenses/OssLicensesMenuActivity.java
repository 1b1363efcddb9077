// Stand-in for play-services-oss-licenses' OssLicensesMenuActivity, which no registry here serves:
// a plain screen that lists the libraries the app is built with, one a line, from the app's raw
// resource third_party_licenses (written from the pom's dependencies), under the title passed in the
// "title" extra.
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class OssLicensesMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, libraries()));
        setContentView(list);
    }

    private List<String> libraries() {
        List<String> libraries = new ArrayList<>();
        int id = getResources().getIdentifier("third_party_licenses", "raw", getPackageName());
        if (id == 0) {
            return libraries;
        }
        try (BufferedReader reader = new BufferedReader(
                new InputStreamReader(getResources().openRawResource(id), "UTF-8"))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.trim().isEmpty()) {
                    libraries.add(line.trim());
                }
            }
        } catch (IOException e) {
            // An unreadable list shows an empty screen.
        }
        return libraries;
    }
}
