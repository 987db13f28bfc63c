/*
 * Binds each ClassBillView line of an invoice to a list row, formats quantity, rate and amount by
 * the line's unit, and lets the user delete a line after confirming in a dialog. The same list is
 * handed to ArrayAdapter and kept in data, so removing from data and calling notifyDataSetChanged
 * updates the shown rows. A confirmed delete then removes the database line through DBHelper,
 * which adjusts the invoice total, and asks the fragment, when one was given, to redraw its grand
 * total.
 */
package com.fenvimex.wpcalc;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class DetailViewAdaptor extends ArrayAdapter {
	
	private int layoutResourceId;
    private Context context;
    private BillDetailFragment fragment;
    Context ccontext;
    private ArrayList<ClassBillView> data = new ArrayList<ClassBillView>();
    /**
     * Overwritten in every getView, so it holds the id of the row bound last.
     */
    String id;
    
    public DetailViewAdaptor(Context context, int layoutResourceId,
           ArrayList data,BillDetailFragment fragment) {
       super(context, layoutResourceId, data);
       this.layoutResourceId = layoutResourceId;
       this.context = context;
       this.data = data;
       ccontext=context;
       this.fragment=fragment;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
       View row = convertView;
       ViewHolder holder = null;

       if(row == null)
       {
    	   // context must be an Activity, or this cast throws ClassCastException.
    	   LayoutInflater inflater = ((Activity)context).getLayoutInflater();
          row = inflater.inflate(layoutResourceId, parent, false);
          holder = new ViewHolder();
          holder.sn = (TextView)row.findViewById(R.id.sn);
          holder.invoice_id = (TextView)row.findViewById(R.id.invoice_id);
          holder.quantity = (TextView)row.findViewById(R.id.quantity);
          holder.price_per_kg = (TextView)row.findViewById(R.id.price_per_kg);
          holder.result = (TextView)row.findViewById(R.id.result);  
          holder.deleterec = (ImageView)row.findViewById(R.id.deleterec); 
         
          // The holder is stored on the row so that a recycled row skips the findViewById lookups.
          row.setTag(holder);
          }else {
          holder = (ViewHolder)row.getTag();
       }

        final ClassBillView item = data.get(position); 
        id=item.getid(); 
        holder.invoice_id.setText(item.getinvoice_id());
        holder.sn.setText(String.valueOf(position+1));
        
        // Example: quantity "250", unit "gm", rate "400" and result "100" show "250.00 gm",
        // "400/Kg" and "100.00 Rs". quantity and result must parse as floats, or Float.parseFloat
        // throws.
        if(item.getunit().matches("gm")){
        	holder.quantity.setText(String.format( "%.2f", Float.parseFloat(item.getquantity()))+ " "+item.getunit());    
        	holder.price_per_kg.setText(item.getprice_per_kg()+"/Kg");
        	holder.result.setText(String.format( "%.2f", Float.parseFloat(item.getresult()))+" Rs");
        }else if(item.getunit().matches("kg")){
        	holder.quantity.setText(String.format( "%.2f", Float.parseFloat(item.getquantity()))+ " "+item.getunit());    
        	holder.price_per_kg.setText(item.getprice_per_kg()+"/Kg"); 
        	holder.result.setText(String.format( "%.2f", Float.parseFloat(item.getresult()))+" Rs");
        }else if(item.getunit().matches("Qty")){
        	holder.quantity.setText(String.format( "%.2f", Float.parseFloat(item.getquantity()))+ " "+item.getunit());    
        	holder.price_per_kg.setText(item.getprice_per_kg()+"/Ps");  
        	holder.result.setText(String.format( "%.2f", Float.parseFloat(item.getresult()))+" Rs");
        }else if(item.getunit().matches("\\+")){  
        	Log.v("unit",item.getunit());
        	holder.quantity.setText("-");    
        	holder.price_per_kg.setText("-");  
        	holder.result.setText(String.format( "%.2f", Float.parseFloat(item.getresult()))+" Rs");
        }else{   
        	// here quantity holds the amount and result the weight, so they are shown swapped
        	Log.v("unit else",item.getunit());
        	holder.quantity.setText(String.format( "%.2f", Float.parseFloat(item.getresult()))+" Gm ");    
        	holder.price_per_kg.setText(item.getprice_per_kg()+"/Kg");  
        	holder.result.setText(String.format( "%.2f", Float.parseFloat(item.getquantity()))+" Rs");
        }
        
        // A listener is set on every bind, replacing the one left from the row's previous
        // position.
        holder.deleterec.setOnClickListener(new View.OnClickListener() {
    		
            @Override
            public void onClick(View view) {
            	
            	// position is the one captured when this row was bound; after a removal,
            	// notifyDataSetChanged rebinds the rows and refreshes it.
            	final ClassBillView delrec = data.get(position);
            	 
            	 new AlertDialog.Builder(context).setTitle("Alert").setMessage("Do you really want to delete?")
            	    .setIcon(android.R.drawable.ic_dialog_alert)
            	    .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            	        public void onClick(DialogInterface dialog, int which) {
            	        	 
            	            // The item is removed from the list before the database delete. The
            	            // fragment then recomputes the grand total from the shortened list.
            	            data.remove(position);
            	    	    notifyDataSetChanged();
            	    	    DBHelper mydb = new DBHelper(getContext());
	            	    	mydb.deleteInvoiceDetail(Integer.parseInt(delrec.getid()));
	            	    	           	    	    
	            	    	// BillViewActivity shows the lines without a fragment and has no total.
	            	    	if (fragment != null) {
	            	    		fragment.updateGrandTot(fragment.getView());
	            	    	}
            	        }})
            	    .setNegativeButton(android.R.string.no, null).show();
            }
        });

       return row;
    }
    
	static class ViewHolder
    {
		TextView sn;
		TextView invoice_id;
		TextView quantity;
		TextView price_per_kg;
		TextView result;
		ImageView deleterec;
    }
}
