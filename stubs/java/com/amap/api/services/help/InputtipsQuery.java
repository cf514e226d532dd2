package com.amap.api.services.help;

/**
 * Stand-in for the AMap search SDK's com.amap.api.services.help.InputtipsQuery (com.amap.api:search):
 * a keyword. The city and its limit are not used: the stand-in data has one city.
 */
public class InputtipsQuery {
    final String keyword;

    public InputtipsQuery(String keyword, String city) {
        this.keyword = keyword;
    }

    public void setCityLimit(boolean cityLimit) {
    }
}
