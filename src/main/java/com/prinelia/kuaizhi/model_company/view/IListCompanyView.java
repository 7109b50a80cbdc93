/*
 * Supplies the gender, search text and country code used to filter a company list.
 */
package com.prinelia.kuaizhi.model_company.view;

public interface IListCompanyView {

    int getGender();
    String getSearchString();
    String getCountryCode();
}
