/*
 * Reads the device contacts and makes one UserContactsBean for each phone number. All numbers of a
 * contact share its name, id and photo, and every bean starts with status false. The list is saved
 * through AccessDatabaseTables and then returned. Errors are logged; a contact that fails is
 * skipped, and beans already collected stay in the list.
 */
package com.zalvilin.classes;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.zalvilin.beans.UserContactsBean;
import com.zalvilin.database.AccessDatabaseTables;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public class ReadContacts {

    private Context context;

    /**
     * Needs contacts read access. If the query returns null, getCount throws; the outer catch logs
     * it, and an empty list is still saved and returned.
     */
    public static ArrayList<UserContactsBean> readContacts(Context context){


        ArrayList<UserContactsBean> contacts = new ArrayList<>();


        ContentResolver contentResolver = context.getContentResolver();
        // With null projection and selection, the query returns every column of every contact.
        Cursor cursor = contentResolver.query(ContactsContract.Contacts.CONTENT_URI,
                null, null, null, null);
        try {
            if (cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // A failing contact is logged and skipped
                    try {
                    String id = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts._ID));
                    String name = cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.DISPLAY_NAME));


                    Bitmap userImage = null;

                    String phoneUri = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO_URI));

                    if (phoneUri != null) {

                        try {

                       // The photo is decoded once per contact, and the same Bitmap is shared by
                       // all beans made for that contact's numbers.
                       userImage = MediaStore.Images.Media.getBitmap(context.getContentResolver(), Uri.parse(phoneUri));
                        } catch (FileNotFoundException e) {

                            e.printStackTrace();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }


                    // Contacts with no phone number add no beans.
                    if (Integer.parseInt(cursor.getString(cursor.getColumnIndex(
                            ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0) {
                        // Phone rows are matched by contact id, so a contact with two numbers
                        // gives two beans.
                        Cursor pCur = contentResolver.query(
                                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                new String[]{id}, null);
                        try {

                        while (pCur.moveToNext()) {
                            String phoneNo = pCur.getString(pCur.getColumnIndex(
                                    ContactsContract.CommonDataKinds.Phone.NUMBER));


                            UserContactsBean userContactsBean = new UserContactsBean();
                            userContactsBean.setContactName(name);
                            userContactsBean.setContactNumber(phoneNo);
                            userContactsBean.setStatus(false);
                            userContactsBean.setContactId(id);

                            if(userImage!=null){

                                userContactsBean.setUserImage(userImage);
                            }

                            contacts.add(userContactsBean);
                        }


                        }catch (Exception e){
                        }finally {

                            if(pCur!=null) {
                                // The phone cursor is closed for each contact, even when reading
                                // its rows fails partway.
                                pCur.close();
                            }
                        }


                    }
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }

            }
        }catch(Exception e){
                   e.printStackTrace();
               }finally{

                    if(cursor!=null){
                        // The main cursor is always closed before the list is saved.
                        cursor.close();
                    }
               }


        AccessDatabaseTables accessTables = new AccessDatabaseTables();
        // Runs even when the list is empty or reading stopped early.
        accessTables.insertUserContactsData(context,contacts);


        return contacts;


    }


}
