/*
 * List adapter that always has exactly one row, the contacts permission prompt, inflated from a
 * fixed layout. getItem builds a new ContactPermissionRequest from the current title on each call,
 * so a title set later with setRequestTitle shows up in later items. A recycled row view is
 * returned as it is and is never rebound.
 */
package ru.pelraro.logic.addressbook;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.my.mail.R;

public class ContactsPermissionsAdapter extends BaseAdapter {

    private String requestTitle;

    public ContactsPermissionsAdapter(String requestTitle) {
        this.requestTitle = requestTitle;
    }

    public void setRequestTitle(String requestTitle) {
        this.requestTitle = requestTitle;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return new ContactPermissionRequest(requestTitle);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            return LayoutInflater.from(parent.getContext()).inflate(R.layout.contacts_permission_list_item, parent, false);
        }
        return convertView;
    }
}
