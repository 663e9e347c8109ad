/*
 * Holds one company's English-style and local-style names and its token as a plain data object,
 * which Gson maps to and from JSON under the exact keys in each SerializedName annotation.
 */
package sg.com.selvevel.paytime.data;

import com.google.gson.annotations.SerializedName;

public class Company {
    @SerializedName("CompanyNameEN")
    private String CompanyNameEN;

    @SerializedName("CompanyNameLL")
    private String CompanyNameLL;

    @SerializedName("CompanyToken")
    private String CompanyToken;

    public Company() {
    }

    /**
     * Each argument goes through its setter, so any rule later added to a setter also applies
     * here; the no-argument constructor instead leaves all three fields null until Gson or the
     * setters fill them.
     */
    public Company(String companyNameEN, String companyNameLL, String companyToken) {
        setCompanyNameEN(companyNameEN);
        setCompanyNameLL(companyNameLL);
        setCompanyToken(companyToken);
    }

    public String getCompanyNameEN() {
        return CompanyNameEN;
    }

    public void setCompanyNameEN(String companyNameEN) {
        CompanyNameEN = companyNameEN;
    }

    public String getCompanyNameLL() {
        return CompanyNameLL;
    }

    public void setCompanyNameLL(String companyNameLL) {
        CompanyNameLL = companyNameLL;
    }

    public String getCompanyToken() {
        return CompanyToken;
    }

    public void setCompanyToken(String companyToken) {
        CompanyToken = companyToken;
    }
}
