/*
 * Holds one saved invoice as six strings, set together by the constructor and read back through
 * getters; DBHelper hands these out for its invoice list and single-invoice lookups, as the tests
 * show.
 */
package com.fenvimex.wpcalc;

/**
 * One saved invoice, with every field held as text.
 */
public class ClassInvoicelist {
    private String id;
    private String date;
    private String name;
    private String phone;
    private String address;
    /**
     * Kept as text; looking up a missing invoice yields "0" here.
     */
    private String total;
    public ClassInvoicelist(String param_id, String param_date, String param_name, String param_phone, String param_address, String param_total)
    {
        id= param_id;
        date=param_date;
        name=param_name;
        phone=param_phone;
        address=param_address;
        total=param_total;
    }

    public String getid() {
        return id;
    }

    public String getDate() {
        return date;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getTotal() {
        return total;
    }
}
