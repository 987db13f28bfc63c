/*
 * Holds one invoice line for display as six strings (id, invoice id, quantity, unit, price per kg
 * and result), all set by the constructor, each with a getter and a setter. getunit returns the
 * unit with leading and trailing whitespace removed, so a stored " + " reads back as "+", and it
 * throws NullPointerException when unit is null.
 */
package com.fenvimex.wpcalc;

public class ClassBillView {
    private String id;
    private String invoice_id;
    private String quantity;
    private String unit;
    private String price_per_kg;
    private String result;
    /**
     * Arguments are stored as given, in the same order as the fields.
     */
    public ClassBillView(String param_id, String param_invoice_id, String param_quantity, String param_unit, String param_price_per_kg, String param_result)
    {
        id= param_id;
        invoice_id=param_invoice_id;
        quantity=param_quantity;
        unit=param_unit;
        price_per_kg=param_price_per_kg;
        result=param_result;
    }

    public String getid() {
        return id;
    }

    public void setid(String param_id) {
        id=param_id;
    }

    public String getinvoice_id() {
        return invoice_id;
    }

    public void setinvoice_id(String param_invoice_id) {
        invoice_id=param_invoice_id;
    }

    public String getquantity() {
        return quantity;
    }

    public void setquantity(String param_quantity) {
        quantity=param_quantity;
    }

    public String getunit() {
        return unit.trim();
    }

    public void setunit(String param_unit) {
        unit=param_unit;
    }

    public String getprice_per_kg() {
        return price_per_kg;
    }

    public void setprice_per_kg(String param_price_per_kg) {
        price_per_kg=param_price_per_kg;
    }

    public String getresult() {
        return result;
    }

    public void setresult(String param_result) {
        result=param_result;
    }
}
