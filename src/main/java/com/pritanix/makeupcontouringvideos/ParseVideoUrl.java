/*
 * Fetches an HTML page with Jsoup and returns the src attribute of the last anchor that carries a
 * type attribute. The literal string "null" comes back when no such anchor exists or the fetch
 * fails, since errors are only printed.
 */
package com.pritanix.makeupcontouringvideos;

import android.content.Context;
import android.util.Log;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class ParseVideoUrl{

    private String videoSourceURL;
    private String TAG;


    public void ParseVideoURL(Context mcontext) {

    }

    public String getVideoSourceURL(String _url) {
        try {

            // Reset on each call because the field otherwise keeps the previous call's result.
            this.videoSourceURL = "null";
            Log.e(TAG,"Embed:"+_url);
            try {
                Document doc = null;

                try {
                    doc = Jsoup.connect(_url).get();

                    Elements videoLinks = doc.select("a[type]");
                    if (videoLinks.size() > 0) {
                        for (int i = 0; i < videoLinks.size(); i++) {
                            // Each pass overwrites the result, so the last matching anchor wins;
                            // an anchor without src yields an empty string.
                            videoSourceURL = videoLinks.get(i).attr("src");

                        }

                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }

        return videoSourceURL;
    }
}
