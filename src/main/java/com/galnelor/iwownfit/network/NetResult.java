package com.galnelor.iwownfit.network;

import com.google.gson.JsonElement;

/**
 * The server's answer: its result code (0 = success) and the data, if any.
 */
public class NetResult {

    public int retCode;
    public JsonElement data;
}
