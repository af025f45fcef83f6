/*
 * Write-only filter with two setters and no getters; setSpokenLanguage keeps the caller's list
 * itself, so later edits to it show here.
 */
package info.quatavel.edw.data.model;

import java.util.List;

/**
 * Search filter: country and spoken languages.
 */
public class SearchCriteria {

    private String country;
    private List<String> spokenLanguage;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setSpokenLanguage(List<String> spokenLanguage) {
        this.spokenLanguage = spokenLanguage;
    }
}
