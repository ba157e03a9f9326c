/*
 * Binds app maps to app_row cells: title, developer name, size, and a logo loaded by AQuery from a
 * fixed image host plus the map's logo file name. The package goes into the cell's content
 * description, and every tap hands the clicked view to the hosting appsternetworkActivity, whose
 * store opener receives that view.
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
 * Cells of the more-apps grids (logo, title, developer, size); a tap opens the app's store page
 * through appsternetworkActivity.openStoreAction, with the package as the content description.
 */
public class CustomMoreAppsAdp extends ArrayAdapter<HashMap<String, String>> {
    public CustomMoreAppsAdp(Context context, ArrayList<HashMap<String, String>> data) {
        super(context, 0, data);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.app_row, parent, false);
        HashMap<String, String> item = getItem(position);
        AQuery aq = new AQuery(convertView);
        aq.id(R.id.pagetitle).text(item.get("title"));
        aq.id(R.id.textView2).text(item.get("developer_name"));
        aq.id(R.id.textView3).text(item.get("size"));
        // The two true flags ask AQuery to keep the image in its memory and file caches, so a cell
        // that is scrolled back into view need not fetch the logo again.
        aq.id(R.id.image).image("http://img.promohub.example/img/" + item.get("logo"), true, true);
        convertView.setContentDescription(item.get("package"));
        // The adapter's context must be an appsternetworkActivity, since the cast is made on every
        // tap.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((appsternetworkActivity) getContext()).openStoreAction(v);
            }
        });
        return convertView;
    }
}
