/*
 * Binds category maps to category_row views: each row shows the map's title and image, and a tap
 * asks the hosting VideoMainActivity to show that category by its serverId. Views are recycled
 * through convertView, so every call rebinds the text, the image and the click listener.
 */
package com.pritanix.makeupcontouringvideos;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Category rows (image and title); a tap shows that category's videos on the main screen.
 */
public class CustomCategoriesAdp extends ArrayAdapter<HashMap<String, String>> {
    public CustomCategoriesAdp(Context context, ArrayList<HashMap<String, String>> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when the list has none to recycle.
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.category_row, parent, false);
        final HashMap<String, String> item = getItem(position);
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.pagetitle).text(item.get("title"));
        aq.id(R.id.image).image(item.get("image"), true, true);
        // The click casts the adapter's context to VideoMainActivity, so the adapter must be built
        // with that activity as its context, or the tap throws ClassCastException.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((VideoMainActivity) getContext()).showCategory(item.get("serverId"));
            }
        });
        return convertView;
    }
}
