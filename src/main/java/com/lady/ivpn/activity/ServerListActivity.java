/*
 * Shows R.array.servers in a plain ListView built in code. On a tap it finishes with RESULT_OK and
 * the tapped entry under MainActivity.SERVER_KEY.
 */
package com.lady.ivpn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import app.ui.BaseLocaleActivity;

import com.lady.ivpn.R;

/**
 * Lists the servers; a tap returns the chosen host:port to the main screen.
 */
public final class ServerListActivity extends BaseLocaleActivity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        String[] servers = getResources().getStringArray(R.array.servers);
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, servers));
        list.setOnItemClickListener((parent, view, position, id) -> {
            // The position indexes the same array the adapter shows, so position 1 returns
            // servers[1].
            setResult(RESULT_OK, new Intent().putExtra(MainActivity.SERVER_KEY, servers[position]));
            finish();
        });
        setContentView(list);
    }
}
