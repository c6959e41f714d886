/*
 * Callback delivering a loaded list of search term strings.
 */
package com.solrizo.solrizo.interfaces;

import java.util.List;

public interface SearchTermsListener {

    void onSearchTermsLoaded(List<String> resultList);
}
