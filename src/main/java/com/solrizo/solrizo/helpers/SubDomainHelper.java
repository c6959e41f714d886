/*
 * Holds the four subdomain names the app can switch between and stores the chosen one with
 * SharedPreferenceData. MenuHelper reads that stored value back as the app query parameter of the
 * menu URL.
 */
package com.solrizo.solrizo.helpers;

import com.solrizo.solrizo.utils.SharedPreferenceData;

public class SubDomainHelper {

    /**
     * Each setter below writes one of these constants as the current subdomain.
     */
    public static final String SUB_DOMAIN_SOLRIZO = "solrizo";
    public static final String SUB_DOMAIN_STUDIO = "studio";
    public static final String SUB_DOMAIN_NAVRANG = "navrang";
    public static final String SUB_DOMAIN_DARE = "dare";

    private SubDomainHelper(){

    }

    public static void setStudioAsSubDomain(){
        SharedPreferenceData.setCurrentSubDomain(SUB_DOMAIN_STUDIO);
    }

    public static void setNavrangAsSubDomain(){
        SharedPreferenceData.setCurrentSubDomain(SUB_DOMAIN_NAVRANG);
    }

    public static void setDareAsSubDomain(){
        SharedPreferenceData.setCurrentSubDomain(SUB_DOMAIN_DARE);
    }

    public static void setSolrizoAsSubDomain(){
        SharedPreferenceData.setCurrentSubDomain(SUB_DOMAIN_SOLRIZO);
    }


}
