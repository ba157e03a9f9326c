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

    /**
     * Fetches the page over the network, so it must not run on the main thread. It returns the src
     * of the last a[type] element found. If no such element exists or the fetch fails, it returns
     * the literal string "null" rather than a null reference.
     */
    public String method1(String _url) {
        try {

            String URL = _url;
            // Reset before each fetch so a failed call does not return the previous result.
            this.videoSourceURL = "null";
            Log.e(TAG,"Embed:"+URL);
            try {
                Document doc = null;

                try {
                    doc = Jsoup.connect(URL).get();

                    Elements newsHeadlines = doc.select("a[type]");
                    if (newsHeadlines.size() > 0) {
                        for (int i = 0; i < newsHeadlines.size(); i++) {
                            videoSourceURL = newsHeadlines.get(i).attr("src");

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
