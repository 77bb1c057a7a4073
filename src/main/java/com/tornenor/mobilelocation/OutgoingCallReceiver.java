/*
 * Reacts to each received broadcast when the "outgoing" preference is on, which it is by default.
 * It reduces the intent's phone-number extra to a four-digit series and looks that series up in
 * the local "truecall" table on a background task. A match is shown as a long, centred toast with
 * provider, company and circle. onReceive stores the context in a field so the task can open the
 * database and build the toast.
 */
package com.tornenor.mobilelocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

public class OutgoingCallReceiver extends BroadcastReceiver  {

    /**
     * Set on every onReceive; CallLookupTask reads it for the database helper and the toast.
     */
    Context context;
    SharedPreferences prefs;
    @Override
    public void onReceive(Context context, Intent intent) {
        this.context=context;
        prefs=PreferenceManager.getDefaultSharedPreferences(context);

        if(prefs.getBoolean("outgoing", true))
        {
            // A missing number makes the substring calls in lookup throw, and its catch absorbs
            // the error, so no lookup runs.
            lookup(intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        }
    }

    /**
     * Looks up the four-digit series of a dialled or ringing number and shows the result as a
     * toast. Needs the context set first.
     */
    void lookup(String outgoingNo) {
        try {
            String firstThree = outgoingNo.substring(0, 3).trim();
            String firstTwo = outgoingNo.substring(0, 2);
            // "+91" and "091" prefixes skip three characters, e.g. "+919876543210" and
            // "0919876543210" both give "9876"; a twelve-digit "91" number skips two, e.g.
            // "919876543210" gives "9876". Ten digits of a 91xx series take the first four.
            if (firstThree.equals("+91") || firstThree.contains("091") || (firstTwo.equals("91") && outgoingNo.length() == 12)) {

                // Only a "91" start skips two characters; "+91" and "091" skip three.
                int skip = firstTwo.equals("91") ? 2 : 3;
                String series = outgoingNo.substring(skip, skip + 4).trim();
                new CallLookupTask().execute(series);


            } else if (outgoingNo.length() == 10) {
                // A ten-digit number such as "9876543210" is looked up as "9876".
                new CallLookupTask().execute(outgoingNo.substring(0, 4));
            } else if (outgoingNo.length() == 11 && outgoingNo.startsWith("0")) {
                // An eleven-digit number with a leading zero drops the zero, so "09876543210"
                // becomes "9876". Other lengths start no lookup.
                new CallLookupTask().execute(outgoingNo.substring(1, 5));
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private class CallLookupTask extends AsyncTask<String, Void, NumberInfo > {


        @Override
        protected NumberInfo doInBackground(String... prefixes) {
            return queryNumber(prefixes);
        }
        @Override
        protected void onPostExecute(NumberInfo info) {
           showCallerInfo(info);
        }


        /**
         * Same query as NumberLocator's, but it also reads the company column; the last matching
         * row wins, and null means no match.
         */
        protected NumberInfo  queryNumber(String... prefixes){

            NumberInfo info=null;
            String selectQuery="select * from truecall where number = ?";
            DatabaseHelper dbHelper=new DatabaseHelper(context);
            SQLiteDatabase db= dbHelper.getReadableDatabase();
            Cursor cursor=db.rawQuery(selectQuery, new String[]{prefixes[0]});
            if(cursor!=null){
                while (cursor.moveToNext()){


                    info= new NumberInfo();

                    info.number=cursor.getString(cursor.getColumnIndex("number"));
                    info.provider=cursor.getString(cursor.getColumnIndex("provider"));
                    info.circle=cursor.getString(cursor.getColumnIndex("circle"));
                    info.company=cursor.getString(cursor.getColumnIndex("company"));
                }

            }
            cursor.close();
            db.close();
            dbHelper.close();
            return  info;
        }
        /**
         * Inflates the outgoing layout as the toast's view, writing the circle into companyname
         * and the company into company. A null result shows nothing.
         */
        protected void showCallerInfo(NumberInfo info){
            super.onPostExecute(info);
            if(info !=null){
               View v = LayoutInflater.from(context).inflate(R.layout.outgoing,null);
                TextView providername = (TextView) v.findViewById(R.id.providername);
                TextView  company= (TextView) v.findViewById(R.id.company);
                TextView  companyname= (TextView) v.findViewById(R.id.companyname);
                providername.setText(info.provider);
                company.setText(info.company);
                companyname.setText(info.circle);
                Toast toast= new Toast(context);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(v);
                toast.show();
            }
        }
    }
}
