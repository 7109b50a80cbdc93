package com.prinelia.kuaizhi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.prinelia.kuaizhi.R;
import com.prinelia.kuaizhi.utils.KitKatActivity;

import org.ralnolin.annotation.UEAnnotation;

/**
 * 从手机通讯录选择一个联系人，以 name、phone 返回给调用页面
 */
@UEAnnotation.UELayout(R.layout.activity_contacts)
public class ContactsActivity extends KitKatActivity {
    @UEAnnotation.UEID
    @UEAnnotation.UEOnClick
    ImageView mActionBarBack;
    @UEAnnotation.UEID
    TextView mActionBarTitle;
    @UEAnnotation.UEID
    ListView contactsListView;

    private static final String[] COLUMNS = {ContactsContract.CommonDataKinds.Phone._ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};

    @Override
    protected void initializeFinish() {
        super.initializeFinish();
        mActionBarTitle.setText("选择联系人");
        contactsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Cursor cursor = (Cursor) parent.getItemAtPosition(position);
                Intent data = new Intent();
                data.putExtra("name", cursor.getString(1));
                data.putExtra("phone", cursor.getString(2));
                setResult(RESULT_OK, data);
                finish();
            }
        });
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            loadContacts();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CONTACTS}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) loadContacts();
    }

    private void loadContacts() {
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, COLUMNS, null, null,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
        contactsListView.setAdapter(new SimpleCursorAdapter(this, android.R.layout.simple_list_item_2, cursor,
                new String[]{COLUMNS[1], COLUMNS[2]}, new int[]{android.R.id.text1, android.R.id.text2}, 0));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.mActionBarBack) finish();
    }

    @Override
    protected void onDestroy() {
        if (contactsListView != null && contactsListView.getAdapter() instanceof SimpleCursorAdapter) {
            Cursor cursor = ((SimpleCursorAdapter) contactsListView.getAdapter()).getCursor();
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        super.onDestroy();
    }
}
