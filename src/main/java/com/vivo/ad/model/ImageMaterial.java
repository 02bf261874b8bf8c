/*
 * Copies a JSON array of image URLs into a list of strings.
 */
package com.vivo.ad.model;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/** The image URLs of a material. */
public class ImageMaterial {
    private final List<String> imageUrls = new ArrayList<>();

    public ImageMaterial(JSONArray urls) {
        // A null array gives an empty list; order follows the array.
        for (int i = 0; urls != null && i < urls.length(); i++) {
            imageUrls.add(urls.optString(i));
        }
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
