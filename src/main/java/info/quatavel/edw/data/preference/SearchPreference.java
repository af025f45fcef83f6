/*
 * Saves the search country and a comma-separated language string in "pre_search", and turns them
 * into a SearchCriteria on read.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;
import android.text.TextUtils;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.SearchCriteria;

import java.util.ArrayList;
import java.util.List;

public class SearchPreference {
    private SearchPreference() {
    }

    // 搜索条件
    public static final String NAME = "pre_search";
    private static Context mContext = BaseApplication.getContext();
    private static final String COUNTRY = "search_country";
    private static final String LANGUAGE = "search_language";

    public static void saveSearchCountry(String country) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, COUNTRY, country);
    }

    public static void saveSearchLanguage(String language) {
        SharedPreferenceUtil.setStringValue(mContext, NAME, LANGUAGE, language);
    }

    public static SearchCriteria getSearchCriteria() {
        SearchCriteria criteria = new SearchCriteria();
        // Country is null when it was never saved.
        criteria.setCountry(SharedPreferenceUtil.getStringValue(mContext, NAME, COUNTRY, null));
        List<String> spokenLanguage = new ArrayList<String>();
        String language = SharedPreferenceUtil.getStringValue(mContext, NAME, LANGUAGE, null);
        // A missing or empty language string gives an empty list, never null.
        if (!TextUtils.isEmpty(language)) {
            // Splits on bare commas without trimming: "en,fr" gives ["en","fr"] and "en, fr" gives
            // ["en"," fr"]. Trailing empty pieces are dropped, so "en," gives ["en"] and "," gives
            // an empty list.
            String[] langueges = language.split(",");
            if (langueges.length > 0) {
                for (String item : langueges) {
                    spokenLanguage.add(item);
                }
            }
        }
        criteria.setSpokenLanguage(spokenLanguage);
        return criteria;
    }

}
