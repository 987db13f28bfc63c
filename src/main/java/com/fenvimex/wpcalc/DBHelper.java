/*
 * Stores shop details, invoices and invoice lines in one SQLite database, and keeps each invoice's
 * total in step with its lines. Lines point at their invoice only through the invoice_id column.
 * insertInvoiceDetail and deleteInvoiceDetail call updateTotal to add or subtract each line's
 * amount, and updateTotal creates an invoice when the id it gets has no row. Most writing methods
 * close the database after use, and the next call reopens it through getWritableDatabase or
 * getReadableDatabase. The Cursor-returning getters hand their open cursor to the caller, while
 * the list getters copy every row into ClassInvoicelist or ClassBillView objects, with all values
 * as text.
 */
package com.fenvimex.wpcalc;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper{

	private HashMap hp; 
	 public  static final String DATABASE_NAME = "PriceGramCalc.db";
	 
	 /**
	  * The SQL in onCreate and the ContentValues keys in the insert and update methods spell the
	  * column names literally, so changing one of these constants alone does not rename a column.
	  */
	 public static final String SHOPS_TABLE_NAME = "shops";
	 public static final String SHOPS_COLUMN_ID = "id";
	 public static final String SHOPS_COLUMN_NAME = "name";
	 public static final String SHOPS_COLUMN_PHONE = "phone";
	 public static final String SHOPS_COLUMN_EMAIL = "email";
	 public static final String SHOPS_COLUMN_STREET = "street";
	 public static final String SHOPS_COLUMN_PLACE = "place";
	 
	 public static final String INVOICE_TABLE_NAME = "invoice";
	 public static final String INVOICE_COLUMN_ID = "id";
	 public static final String INVOICE_COLUMN_DATE = "date";	
	 public static final String INVOICE_COLUMN_FDATE = "fdate";	
	 public static final String INVOICE_COLUMN_NAME = "name";
	 public static final String INVOICE_COLUMN_PHONE = "phone";
	 public static final String INVOICE_COLUMN_ADDRESS = "address";
	 public static final String INVOICE_COLUMN_TOTAL = "total";	
	 public static final String INVOICE_COLUMN_DAY= "day";	
	 public static final String INVOICE_COLUMN_MONTH = "month";
	 public static final String INVOICE_COLUMN_YEAR = "year";
	 
	 public static final String DETAIL_TABLE_NAME = "invoice_detail";
	 public static final String DETAIL_COLUMN_ID = "id";
	 public static final String DETAIL_COLUMN_INVOICE_ID = "invoice_id";
	 public static final String DETAIL_COLUMN_QUANTITY = "quantity";	
	 public static final String DETAIL_COLUMN_UNIT = "unit";
	 public static final String DETAIL_COLUMN_PRICE_PER_KG = "price_per_kg";
	 public static final String DETAIL_COLUMN_RESULT = "result";	
	
    public DBHelper(Context context){
        // Schema version 1; raising this number is what makes the platform call onUpgrade on an
        // existing database.
        super(context, DATABASE_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    	// These drops repeat onUpgrade's, so calling onCreate on an existing database also wipes
    	// all three tables.
    	db.execSQL("DROP TABLE IF EXISTS shops");
    	db.execSQL("DROP TABLE IF EXISTS invoice");
    	db.execSQL("DROP TABLE IF EXISTS invoice_detail");
    	
    	db.execSQL(
    	            "create table IF NOT EXISTS shops(id integer primary key, name text,phone text,email text, street text, place text)"
    	    );
    	
    	// total has real affinity, so the text totals written by insertInvoice and updateTotal,
    	// such as "20.0", are stored as numbers; the integer day, month and year columns likewise
    	// turn a text part such as "05" into 5.
    	db.execSQL(
    	            "create table IF NOT EXISTS invoice(id integer primary key, date text, fdate text, name text,phone text, address text, total real, day integer, month integer, year integer)"
    	    );
    	
    	// No foreign key joins invoice_detail to invoice. The integer declarations only set SQLite
    	// type affinity: a float such as 7.5 stored in quantity or result stays 7.5, while 7.0 is
    	// kept as the integer 7.
    	db.execSQL(
    	            "create table IF NOT EXISTS invoice_detail(id integer primary key, invoice_id integer,quantity integer,unit text, price_per_kg integer,result integer)"
    	    );   	
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
      	// Every version change discards all shops, invoices and lines before the tables are
      	// recreated empty.
      	db.execSQL("DROP TABLE IF EXISTS shops");
     	db.execSQL("DROP TABLE IF EXISTS invoice");
    	db.execSQL("DROP TABLE IF EXISTS invoice_detail");
        onCreate(db);
    }
    
    public boolean insertShop (String name, String phone, String email, String street,String place) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("email", email);
        contentValues.put("street", street);
        contentValues.put("place", place);
        // The row id or -1 from insert is ignored; the method returns true either way.
        db.insert("shops", null, contentValues);   
        db.close();
        
        return true;
    }
    
    public Integer insertInvoice (String date,String fdate, String name, String phone, String address, String total) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("fdate", fdate);
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("address", address);
        contentValues.put("total", total);
        
        // fdate must be dash-separated with the day first, as in the dd-MM-yyyy text updateTotal
        // writes; fewer than three parts throw ArrayIndexOutOfBoundsException before anything is
        // inserted.
        String[] parts = fdate.split("-"); 
        contentValues.put("day", parts[0]);
        contentValues.put("month", parts[1]);
        contentValues.put("year", parts[2]);
      
        Long id = db.insert("invoice", null, contentValues);   
        db.close();
        
        // Returns the new row id, or -1 if SQLite rejected the insert; updateTotal uses this id to
        // retarget lines and to update the new invoice's total.
        return id.intValue();
    }
    
    
    /**
     * Inserts the line item, then adds its amount to the parent invoice total. If that invoice
     * does not exist, updateTotal creates one and moves the line to it.
     */
    public Integer insertInvoiceDetail (Integer invoice_id, Float quantity,String unit, float price_per_kg, float result) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("invoice_id", invoice_id);
        contentValues.put("quantity", quantity);
        contentValues.put("unit", unit);
        contentValues.put("price_per_kg", price_per_kg);
        contentValues.put("result", result);
     
        // The line is inserted before updateTotal runs, so when the invoice is missing, the move
        // of lines under the old id carries this new line along too.
        Long id = db.insert("invoice_detail", null, contentValues);   
        db.close();
        
        // matches needs the whole string to fit the pattern, so only exactly "inr" adds quantity;
        // "gm", "kg", "Qty" and any other unit add result, which makes the first, third and fourth
        // branches act the same as the last.
        if(unit.matches("gm")){
        	updateTotal(invoice_id,result);	
        }else if(unit.matches("inr")){
        	updateTotal(invoice_id,quantity);
        }else if(unit.matches("kg")){
        	updateTotal(invoice_id,result);
        }else if(unit.matches("Qty")){
        	updateTotal(invoice_id,result);
        }else{
        	updateTotal(invoice_id,result);
        }
        // Returns the new line's row id; if updateTotal created a new invoice, the caller learns
        // that invoice's id only from the "Invoice" preferences.
        return id.intValue();
    }
    
    /**
     * Adds result to the stored invoice total, writes the sum back as text and returns it. For
     * example, a stored "12.5" plus 7.5 writes "20.0". When no invoice has this id, a new one is
     * created with total result, and the lines stored under the given id move to it. Its id is
     * saved under "invoice_id" in the "Invoice" preferences, and the update below targets the new id.
     */
    public float updateTotal (Integer invoice_id, float result) { 
    	SQLiteDatabase db = this.getWritableDatabase();     	
    	// At most one row can match, since id is the primary key.
    	Cursor rec = db.rawQuery( "select total from invoice where id="+invoice_id, null );   	
    	rec.moveToFirst();
   	
    	if(rec.getCount() > 0){
    		// getString returns the real total as text, which parseFloat reads back; a negative
    		// result, as sent by deleteInvoiceDetail, lowers the sum.
    		result=result+Float.parseFloat(rec.getString(rec.getColumnIndex(INVOICE_COLUMN_TOTAL)));
    	}else{
    		 // no such invoice yet: create one and remember it as the current invoice
    		 SharedPreferences pref = AppSettings.getContext().getSharedPreferences("Invoice",Context.MODE_PRIVATE); 
  
    		 // The date column gets seconds since the epoch, and fdate the same moment as
    		 // day-month-year text, which insertInvoice then splits into day, month and year.
    		 Long time= System.currentTimeMillis()/1000; 
    		 Date d = Calendar.getInstance().getTime(); 
    		 SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
    		 String currentDateTimeString = df.format(d);
    		 
    		 Integer given_id = invoice_id;
    		 // insertInvoice closes the database itself, which is why the line move below asks for
    		 // a writable database again.
    		 invoice_id=insertInvoice(String.valueOf(time), currentDateTimeString, "Client",
    				 "na", "na", String.valueOf(result));
    		 // The lines stored under the missing id move to the new invoice.
    		 ContentValues moved = new ContentValues();
    		 moved.put("invoice_id", invoice_id);
    		 // Example: given id 9 with no invoice row and a new invoice id 12, every line with
    		 // invoice_id 9 is rewritten to 12.
    		 this.getWritableDatabase().update("invoice_detail", moved, "invoice_id = ? ", new String[] { Integer.toString(given_id) } );
    		 
    		 SharedPreferences.Editor edit = pref.edit(); 
    		 edit.putInt("invoice_id", invoice_id); 
    		 // commit writes the preference synchronously, so the new id is stored before this
    		 // method returns.
    		 edit.commit();
    	}
    	rec.close();
    	db.close();
    	
    	
    	// A fresh writable database is taken because db was closed just above. In the new-invoice
    	// case this rewrites the same total that insertInvoice already stored.
    	SQLiteDatabase db2 = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("total", String.valueOf(result)); 
        db2.update("invoice", cv, "id = ? ", new String[] { Integer.toString(invoice_id) } );
        db2.close();
    	
    	return result;
    }
        
    public String getDetailCount(Integer invoiceId) {
        SQLiteDatabase db = this.getReadableDatabase();
        // count(*) always returns one row, so moveToFirst succeeds even when the invoice has no
        // lines.
        Cursor rec = db.rawQuery( "select count(*) as tot from invoice_detail where invoice_id="+invoiceId, null );
        rec.moveToFirst();    
        Integer tot = rec.getInt(rec.getColumnIndex("tot"));
        rec.close();
        
        float gt=0;
        rec = db.rawQuery( "select total from invoice where id="+invoiceId, null );
        // A missing invoice leaves the total at 0.
        if(rec.getCount() > 0){
        	rec.moveToFirst();
        	gt = rec.getFloat(rec.getColumnIndex("total"));
        }
        rec.close();
        
        // Ids below 1 drop the number: invoice 3 with two lines totalling 20 gives "#3 Items: 2
        // Total: 20.00", and id 0 gives the same form without "#0". %.2f follows the default
        // locale, so the decimal mark can be a comma.
        if(invoiceId < 1){
        	return "# Items: "+tot+" Total: "+String.format( "%.2f",gt);
        }else{
        	return "#"+invoiceId+" Items: "+tot+" Total: "+String.format( "%.2f",gt);
    	}
    }
    
    /**
     * Returns the open cursor, newest invoice first; the caller must close it.
     */
    public Cursor getAllInvoice() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rec = db.rawQuery( "select * from invoice order by id desc", null );          
        return rec;
    }
    
    /**
     * Open cursor over every line of one invoice, in no declared order; the caller closes it.
     */
    public Cursor getInvoiceRows(int invoiceId) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rec = db.rawQuery( "select * from invoice_detail where invoice_id="+invoiceId, null );          
        return rec;
    }
    
    /**
     * At most one shop row comes back, with no ordering; the cursor stays open for the caller.
     */
    public Cursor getShop() {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor rec = db.rawQuery( "select * from shops limit 1", null );          
        return rec;
    }
    
    /**
     * table goes straight to queryNumEntries as a table name, so a name not in the schema makes
     * the count query fail.
     */
    public int numberOfRows(String table){
        SQLiteDatabase db = this.getReadableDatabase();
        int numRows = (int) DatabaseUtils.queryNumEntries(db, table);    
        return numRows;
    }
 
	public boolean updateShop (Integer id, String name, String phone, String email, String street,String place) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("email", email);
        contentValues.put("street", street);
        contentValues.put("place", place);
        // The return stays true even when no shop has this id and nothing is updated.
        db.update("shops", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return true;
	}
	
	/**
	 * Overwrites every field, including total, and derives day, month and year again from fdate
	 * with the same split as insertInvoice; the lines' amounts are not consulted.
	 */
	public boolean updateInvoice (Integer id, String date, String fdate, String name, String phone, String address, String total) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("date", date);
        contentValues.put("fdate", fdate);
        contentValues.put("name", name);
        contentValues.put("phone", phone);
        contentValues.put("address", address);
        contentValues.put("total", total);
        
        String[] parts = fdate.split("-"); 
        contentValues.put("day", parts[0]);
        contentValues.put("month", parts[1]);
        contentValues.put("year", parts[2]);
        db.update("invoice", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return true;
	}
	
	/**
	 * Rewrites one line in place. Unlike insertInvoiceDetail and deleteInvoiceDetail, it leaves
	 * the invoice total unchanged. result arrives as text, which the column's integer affinity
	 * turns into a number when it can.
	 */
	public boolean updateInvoiceDetail (Integer id, Integer invoice_id, Integer quantity, 
			String unit, Integer price_per_kg, String result) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("invoice_id", invoice_id);
        contentValues.put("quantity", quantity);
        contentValues.put("unit", unit);
        contentValues.put("price_per_kg", price_per_kg);
        contentValues.put("result", result);
        db.update("invoice_detail", contentValues, "id = ? ", new String[] { Integer.toString(id) } );
        db.close();
        return true;
	}
    
    public Integer deleteShop(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns the number of rows deleted, 0 when no shop has this id; the database is left
        // open.
        return db.delete("shops","id = ? ", new String[] { Integer.toString(id) });
    }
    
    public Integer deleteInvoice(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The invoice row and its lines are removed separately; 1 is returned whatever either
        // delete matched.
        db.delete("invoice","id = ? ", new String[] { Integer.toString(id) });
        db.delete("invoice_detail","invoice_id = ? ", new String[] { Integer.toString(id) });
        db.close();
        return 1;
    }
    
    /**
     * Takes the line's amount off its invoice total, by insertInvoiceDetail's unit rule: quantity
     * for "inr", result for every other unit.
     */
    public Integer deleteInvoiceDetail(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // The line is read before the delete because its invoice id and amount are needed
        // afterwards.
        Cursor rec = db.rawQuery( "select * from invoice_detail where id=?", new String[] { Integer.toString(id) } );
        boolean found = rec.moveToFirst();
        Integer invoice_id = found ? rec.getInt(rec.getColumnIndex("invoice_id")) : 0;
        // Example: a "kg" line with result 40 yields amount 40, so updateTotal adds -40; an "inr"
        // line takes its quantity instead.
        float amount = found ? rec.getFloat(rec.getColumnIndex(rec.getString(rec.getColumnIndex("unit")).matches("inr") ? "quantity" : "result")) : 0;
        rec.close();
        db.delete("invoice_detail","id = ? ", new String[] { Integer.toString(id) });
        db.close();
        // An unknown id skips the total update; if the line's invoice row is gone, updateTotal
        // creates a new invoice whose total is -amount.
        if(found){
        	updateTotal(invoice_id,-amount);
        }
        return 1;
    }
    
    public Integer getLastInvoiceID() {
        SQLiteDatabase db = this.getReadableDatabase();
        // max(id) gives one row even on an empty table, where its value is NULL.
        Cursor rec = db.rawQuery( "select max(id) as id from invoice", null );
        rec.moveToFirst();    
        Integer id = rec.getInt(rec.getColumnIndex("id"));
        rec.close();
        return id;
  
    }
    
    public  ArrayList<String> getAllShopNames() {
        ArrayList<String> array_list = new ArrayList<String>();

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from shops", null );
        res.moveToFirst();
        // On an empty table the cursor is past the last row at once, so an empty list is returned.
        while(res.isAfterLast() == false){
            array_list.add(res.getString(res.getColumnIndex(SHOPS_COLUMN_NAME)));
            res.moveToNext();
        }
        res.close();
        return array_list;
    }
    
    public ClassInvoicelist getInvoiceById(Integer id){    	
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor res =  db.rawQuery( "select * from invoice where id = "+id, null );   
        
		// Defaults used when no invoice matches: id "0", the current time in seconds as the date,
		// empty text fields and total "0".
		Long time= System.currentTimeMillis()/1000; 
         
        String inv_id="0";
        String inv_date=String.valueOf(time);
        String inv_fdate="";
        String inv_name="";
        String inv_phone="";
        String inv_address="";
        String inv_total="0";
                    	
		if(res != null && res.getCount() !=0){
			res.moveToFirst();
            inv_id=res.getString(res.getColumnIndex(INVOICE_COLUMN_ID));
            inv_date=res.getString(res.getColumnIndex(INVOICE_COLUMN_DATE));
            // fdate is read here but is not passed to ClassInvoicelist.
            inv_fdate=res.getString(res.getColumnIndex(INVOICE_COLUMN_FDATE));
            inv_name=res.getString(res.getColumnIndex(INVOICE_COLUMN_NAME));
            inv_phone=res.getString(res.getColumnIndex(INVOICE_COLUMN_PHONE));
            inv_address=res.getString(res.getColumnIndex(INVOICE_COLUMN_ADDRESS));
            inv_total=res.getString(res.getColumnIndex(INVOICE_COLUMN_TOTAL));
        	ClassInvoicelist data=new ClassInvoicelist(inv_id, inv_date, inv_name, inv_phone, inv_address, inv_total);
        	res.close();
        	return data;
		}else{
			ClassInvoicelist data=new ClassInvoicelist(inv_id, inv_date, inv_name, inv_phone, inv_address, inv_total);
			res.close();
			return data;
		}
		
		
    }
    
    
  
    
    public  ArrayList<ClassBillView> getAllInvoiceDetail(String iID) {
        ArrayList<ClassBillView> array_list = new ArrayList<ClassBillView>();
        String id;
        String invoice_id;
        String quantity;
        String unit;
        String price_per_kg;
        String result;
        
        SQLiteDatabase db = this.getReadableDatabase();
        // iID is bound as a parameter. Every value comes back through getString, so a stored 7.5
        // reads "7.5" and an integer-stored 7 reads "7".
        Cursor res =  db.rawQuery( "select * from invoice_detail where invoice_id=?", new String[] { String.valueOf(iID) } );
        res.moveToFirst();
        
        while(res.isAfterLast() == false){
            id=res.getString(res.getColumnIndex(DETAIL_COLUMN_ID));
            invoice_id=res.getString(res.getColumnIndex(DETAIL_COLUMN_INVOICE_ID));
            quantity=res.getString(res.getColumnIndex(DETAIL_COLUMN_QUANTITY));
            unit=res.getString(res.getColumnIndex(DETAIL_COLUMN_UNIT));
            price_per_kg=res.getString(res.getColumnIndex(DETAIL_COLUMN_PRICE_PER_KG));
            result=res.getString(res.getColumnIndex(DETAIL_COLUMN_RESULT));
           
            
            ClassBillView data=new ClassBillView(id, invoice_id, quantity, unit, price_per_kg, result);
            array_list.add(data);
                    
            res.moveToNext();
        }
        res.close();
        return array_list;
        
    }
    
    public  ArrayList<ClassInvoicelist> getAllInvoiceList() {
        ArrayList<ClassInvoicelist> array_list = new ArrayList<ClassInvoicelist>();
        String id;
        String date;
        String name;
        String phone;
        String address;
        String total;
        
        SQLiteDatabase db = this.getReadableDatabase();
        // Newest first by id; every column except fdate is copied as text.
        Cursor res =  db.rawQuery( "select * from invoice order by id desc", null );
        res.moveToFirst();
        
        while(res.isAfterLast() == false){
            id=res.getString(res.getColumnIndex(INVOICE_COLUMN_ID));
            date=res.getString(res.getColumnIndex(INVOICE_COLUMN_DATE));
            name=res.getString(res.getColumnIndex(INVOICE_COLUMN_NAME));
            phone=res.getString(res.getColumnIndex(INVOICE_COLUMN_PHONE));
            address=res.getString(res.getColumnIndex(INVOICE_COLUMN_ADDRESS));
            total=res.getString(res.getColumnIndex(INVOICE_COLUMN_TOTAL));
           
            ClassInvoicelist data=new ClassInvoicelist(id, date, name, phone, address, total);
            array_list.add(data);
                    
            res.moveToNext();
        }
        res.close();
        return array_list;
        
    }
    
    public  ArrayList<ClassInvoicelist> getInvoiceByDate(String date) {    	
    	 ArrayList<ClassInvoicelist> array_list = new ArrayList<ClassInvoicelist>();
    	    
         AppSettings c=new AppSettings(); 
         // get_current_invoice supplies the second match key for the query below.
         Integer cur_id=c.get_current_invoice(); 
         
         String id;
         String idate;
         String ifdate;
         String name;
         String phone;
         String address;
         String total;
         
         SQLiteDatabase db = this.getReadableDatabase();
         // Returns invoices whose fdate equals date, plus the current invoice whatever its date; a
         // row matching both appears once. date must use fdate's day-month-year form to match.
         Cursor res =  db.rawQuery( "select * from invoice where fdate = ? or id = ? order by id desc",
        		 new String[] { String.valueOf(date), String.valueOf(cur_id) } );
         res.moveToFirst();
         
         while(res.isAfterLast() == false){
             id=res.getString(res.getColumnIndex(INVOICE_COLUMN_ID));
             idate=res.getString(res.getColumnIndex(INVOICE_COLUMN_DATE));
             ifdate=res.getString(res.getColumnIndex(INVOICE_COLUMN_FDATE));
             name=res.getString(res.getColumnIndex(INVOICE_COLUMN_NAME));
             phone=res.getString(res.getColumnIndex(INVOICE_COLUMN_PHONE));
             address=res.getString(res.getColumnIndex(INVOICE_COLUMN_ADDRESS));
             total=res.getString(res.getColumnIndex(INVOICE_COLUMN_TOTAL));
            
             ClassInvoicelist data=new ClassInvoicelist(id, idate, name, phone, address, total);
             array_list.add(data);
                     
             res.moveToNext();
         }
         res.close();
         return array_list;
         
    }

}
