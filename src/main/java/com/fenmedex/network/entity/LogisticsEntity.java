package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * 物流公司. sortLetters is the first pinyin letter set by the company list for sorting. Returned
 * as the "logistics" extra, so it is Serializable.
 */
public class LogisticsEntity implements Serializable {
    public String logisticsCompany;
    public String logisticsCompanyCode;
    public String sortLetters;

    public String getSortLetters() {
        return sortLetters;
    }
}
