package com.pritanix.makeupcontouringvideos;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Grid cells of video rows (image and title); a tap opens the row in VideoPager.
 */
public class CustomVideosAdp extends ArrayAdapter<HashMap<String, String>> {
    public CustomVideosAdp(Context context, ArrayList<HashMap<String, String>> data, boolean offline) {
        super(context, 0, data);
    }

    /**
     * Empties the list in place, so a fragment that shares it reloads from its first row.
     */
    public void clearData() {
        clear();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.videos_row, parent, false);
        // final so the click listener captures this position's row, not whatever the recycled cell
        // showed before.
        final HashMap<String, String> item = getItem(position);
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.pagetitle).text(item.get("title"));
        aq.id(R.id.image).image(item.get("image"), true, true);
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only _id and category are passed; VideoPager loads everything else from the
                // records table by _id.
                getContext().startActivity(new Intent(getContext(), VideoPager.class)
                        .putExtra("itemID", item.get("_id")).putExtra("category", item.get("category")));
            }
        });
        return convertView;
    }
}
