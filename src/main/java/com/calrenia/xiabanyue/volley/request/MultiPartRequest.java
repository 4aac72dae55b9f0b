/*
 * Exposes a request's upload contents as two string-keyed maps, one of text values and one of
 * files.
 */
package com.calrenia.xiabanyue.volley.request;

import java.io.File;
import java.util.Map;

public interface MultiPartRequest {

    public Map<String, String> getStringUploads();
    public Map<String, File> getFileUploads();
}
