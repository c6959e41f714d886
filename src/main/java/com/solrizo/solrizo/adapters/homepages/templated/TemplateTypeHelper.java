/*
 * Maps template names from the home page response to int codes that callers can switch on, with a
 * fallback code for anything unknown.
 */
package com.solrizo.solrizo.adapters.homepages.templated;

import android.text.TextUtils;

public class TemplateTypeHelper {
    public static final int TYPE_FALLBACK = 0;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_PRODUCT = 3;

    /**
     * Gives the int value based on template name
     */
    public static int getTemplateType(String templateName) {
        // Null and empty names both take the fallback.
        if (TextUtils.isEmpty(templateName)) {
            return TYPE_FALLBACK;
        }

        // Matching uses String.equals, so it is case-sensitive: "template1" returns TYPE_FALLBACK.
        switch (templateName) {
            case "Template1":
                return TYPE_ONE;
            case "Template2":
                return TYPE_TWO;
            case "DealTemplate":
                return TYPE_PRODUCT;
        }

        return TYPE_FALLBACK;
    }
}
