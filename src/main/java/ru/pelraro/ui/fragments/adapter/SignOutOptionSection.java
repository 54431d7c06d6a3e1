package ru.pelraro.ui.fragments.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.my.mail.R;

public class SignOutOptionSection extends FolderListSection {

    private Context context;
    /**
     * The context field is not set here; getView takes it from the parent before reading it.
     */
    protected SignOutOptionSection() {
        super(null, null);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        context = parent.getContext();
        // Marks the quit row with a tag so it can be found by its tag.
        if (getItem(position).getLabel().equals(context.getString(R.string.contactlistmenu_quit))) {
            view.setTag(R.id.folder_list, context.getString(R.string.tag_exit_button));
        }
        return view;
    }
}
