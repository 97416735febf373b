/*
 * Mutable holder for one phone-number lookup result: a validity flag plus country, region,
 * operator and international-number strings, all set in the constructor and changeable through
 * setters.
 */
package xyz.fenvaria.messenger.shared.common.network;

public class NumberLocation {

    /**
     * 查询当前的手机号码是否合法且有效
     */
    private boolean isValid;

    /**
     * 号码所属国家
     */
    private String country;

    /**
     * 号码所属地区
     */
    private String region;

    /**
     * 号码运营商
     */
    private String operator;

    /**
     * 号码的国际格式
     */
    private String internationalNumber;


    /**
     * Makes no checks; any string argument may be null and is stored as given.
     */
    public NumberLocation(boolean isValid, String country, String region, String operator, String internationalNumber) {
        this.isValid = isValid;
        this.country = country;
        this.region = region;
        this.operator = operator;
        this.internationalNumber = internationalNumber;
    }

    public String getCountry() {
        return country;
    }

    public String getInternationalNumber() {
        return internationalNumber;
    }

    public String getOperator() {
        return operator;
    }

    public String getRegion() {
        return region;
    }

    public boolean isValid() {
        return isValid;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setInternationalNumber(String internationalNumber) {
        this.internationalNumber = internationalNumber;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Changes only the flag, so a result marked invalid can still carry earlier country or
     * operator values.
     */
    public void setValid(boolean valid) {
        isValid = valid;
    }

    @Override
    public String toString() {
        // Wraps string fields in single quotes, so an empty region prints as region='' and a null
        // one as region='null'.
        return "NumberLocation{" +
                "isValid=" + isValid +
                ", country='" + country + '\'' +
                ", region='" + region + '\'' +
                ", operator='" + operator + '\'' +
                ", internationalNumber='" + internationalNumber + '\'' +
                '}';
    }
}
